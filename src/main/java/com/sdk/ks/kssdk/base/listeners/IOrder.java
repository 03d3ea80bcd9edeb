/*
 * Order response contract that adds an order id, an order signature, three string fields and two
 * boolean flags to the code and message of IResponse.
 */
package com.sdk.ks.kssdk.base.listeners;

public interface IOrder extends IResponse {
    boolean isCut_pay();

    void setCut_pay(boolean cut_pay);

    boolean isChapy();

    void setChapy(boolean chapy);

    String getP3();

    void setP3(String p3);

    String getP2();

    void setP2(String p2);

    String getP1();

    void setP1(String p1);

    String getOrder_id();

    void setOrder_id(String order_id);

    String getOrder_sign();

    void setOrder_sign(String order_sign);
}
