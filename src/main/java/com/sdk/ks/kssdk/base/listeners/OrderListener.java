/*
 * Order callback where success gets the order and its PayParams, and failure gets a message.
 */
package com.sdk.ks.kssdk.base.listeners;

import com.sdk.ks.kssdk.base.pay.PayParams;

public interface OrderListener {
    void orderSuccess(IOrder iOrder, PayParams payParams);
    void orderFail(String errMsg);

}
