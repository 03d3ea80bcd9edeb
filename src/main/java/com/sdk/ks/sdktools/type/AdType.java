/*
 * Ad categories, each holding a string readable through the value field or value().
 */
package com.sdk.ks.sdktools.type;

public enum  AdType {

    /** 视频类型 **/
    VIDEO("video"),
    /** banner类型 **/
    BANNER("banner"),
    /** 全插页类型 **/
    INTERSTITIAL("Interstitial");

    public final String value;

    AdType( String value) {
        this.value =  value;
    }

    public String value() {

        return value;
    }

}
