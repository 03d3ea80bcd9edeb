package com.sdk.ks.sdktools.listeners.pay;

import android.app.Activity;

import com.sdk.ks.sdktools.type.MoneyType;
import com.sdk.ks.sdktools.type.PayType;

/**
 * <b>支付监听</b>
 */
public interface PayListener {
    //支付
    void pay(Activity activity, String productId, PayType payType, String uid, MoneyType moneyType);

    //查询
    void inquire(Activity activity, InquireLisener inquireLisener);
}
