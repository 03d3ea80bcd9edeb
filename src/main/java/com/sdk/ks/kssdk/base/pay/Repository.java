/*
 * Builds the PayParams for one purchase. Only the product id, pay type and price come from the
 * caller, and the time comes from the clock. Every other field is set to a fixed value.
 */
package com.sdk.ks.kssdk.base.pay;

import com.sdk.ks.sdktools.type.PayType;

public class Repository {
    public PayParams createPayParams(String productId, PayType purchaseType, int price) {
        PayParams payParams = new PayParams();
        payParams.setPurchaseType(purchaseType);
        // The quantity is fixed at 1 and the total equals the unit price, so a price of 600 gives
        // both per_price and totalPrice 600.
        payParams.setBuyNum(1);
        payParams.setCallBackUrl("http://203.0.113.8:8090/notify");
        payParams.setExtension("回传参数");
        payParams.setPer_price(price);
        payParams.setPartyName("武当派");
        payParams.setProductDesc("一锭做工完美的金元宝");
        payParams.setProductId(productId);
        payParams.setProductName("元宝");
        payParams.setRatio(10);
        payParams.setRemainCoinNum(5000);
        payParams.setRoleId("123456");
        payParams.setRoleLevel(100);
        payParams.setRoleName("班ellor");
        payParams.setServerId(1);
        payParams.setServerName("华中  区");
        // Milliseconds since the epoch at the moment the params are built.
        payParams.setTime(System.currentTimeMillis());
        payParams.setTotalPrice(price);
        payParams.setVip(String.valueOf(12));
        return payParams;
    }


}
