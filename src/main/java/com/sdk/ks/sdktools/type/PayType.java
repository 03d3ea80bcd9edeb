/*
 * Store product query kinds, each holding its type string "inapp" or "subs".
 */
package com.sdk.ks.sdktools.type;

public enum PayType {

    /** 普通商店查询类型的商品id和价格 **/
    INAPP("inapp"),
    /** 订阅商店查询类型的商品id和价格 **/
    SUBS("subs");

    public final String value;

    PayType( String value) {
        this.value =  value;
    }

    public String value() {

        return value;
    }

}
