package com.sdk.ks.sdktools.type;

public enum MoneyType {

    /**美元**/
    美元,
    /**分**/
    美分;

}
