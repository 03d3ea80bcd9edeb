package com.sdk.ks.kssdk.base.bean;

import com.sdk.ks.kssdk.base.api.response.BasePostResponse;
import com.sdk.ks.kssdk.base.listeners.IOrder;

/**
 * The order the server made.
 */
public class BaseOrderId extends BasePostResponse implements IOrder {

    private boolean cut_pay;
    private boolean chapy;
    private String p1;
    private String p2;
    private String p3;
    private String order_id;
    private String order_sign;

    @Override
    public boolean isCut_pay() {
        return cut_pay;
    }

    @Override
    public void setCut_pay(boolean cut_pay) {
        this.cut_pay = cut_pay;
    }

    @Override
    public boolean isChapy() {
        return chapy;
    }

    @Override
    public void setChapy(boolean chapy) {
        this.chapy = chapy;
    }

    @Override
    public String getP3() {
        return p3;
    }

    @Override
    public void setP3(String p3) {
        this.p3 = p3;
    }

    @Override
    public String getP2() {
        return p2;
    }

    @Override
    public void setP2(String p2) {
        this.p2 = p2;
    }

    @Override
    public String getP1() {
        return p1;
    }

    @Override
    public void setP1(String p1) {
        this.p1 = p1;
    }

    @Override
    public String getOrder_id() {
        return order_id;
    }

    @Override
    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    @Override
    public String getOrder_sign() {
        return order_sign;
    }

    @Override
    public void setOrder_sign(String order_sign) {
        this.order_sign = order_sign;
    }
}
