package com.sdk.ks.kssdk;

import android.app.Activity;

import com.sdk.ks.kssdk.base.listeners.IOrder;
import com.sdk.ks.kssdk.base.listeners.OrderListener;
import com.sdk.ks.kssdk.base.pay.CreateOrder;
import com.sdk.ks.kssdk.base.pay.PayParams;
import com.sdk.ks.kssdk.service.KSLoginServer;
import com.sdk.ks.sdktools.listeners.pay.InquireLisener;
import com.sdk.ks.sdktools.listeners.pay.PayListener;
import com.sdk.ks.sdktools.type.MoneyType;
import com.sdk.ks.sdktools.type.PayType;

/**
 * Pay module. A purchase makes its order (CreateOrder) at once when KS's init and login are done;
 * else it waits in KS's pending purchase, which login (started here once init is done) resumes.
 * The order's outcome reaches the game through KS's paySuccess / payFail.
 */
public class KSPay implements PayListener, OrderListener {

    @Override
    public void pay(Activity activity, String productId, PayType payType, String uid, MoneyType moneyType) {
        // The pay call carries no price: the order goes with the one KS holds.
        if (KS.initSuc && KS.isLogin) {
            CreateOrder.Instance().init(productId, payType, KS.price, this);
            return;
        }
        KS.productId = productId;
        KS.purchaseType = payType;
        KS.orderListener = this;
        KS.isPayPending = true;
        if (KS.initSuc && !KS.isInitLogin) {
            KS.isInitLogin = true;
            KSLoginServer.Instance().initLogin();
        }
    }

    @Override
    public void inquire(Activity activity, InquireLisener inquireLisener) {
        // KS keeps no order of its own to look up.
    }

    @Override
    public void orderSuccess(IOrder iOrder, PayParams payParams) {
        KS.mSdkControllerListener.paySuccess(iOrder.getOrder_id(), payParams.getTotalPrice() + "", payParams.getExtension(), payParams.getProductId());
    }

    @Override
    public void orderFail(String errMsg) {
        KS.mSdkControllerListener.payFail(errMsg, KS.price + "", "", KS.productId);
    }
}
