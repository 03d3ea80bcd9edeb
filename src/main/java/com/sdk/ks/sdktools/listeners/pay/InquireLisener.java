package com.sdk.ks.sdktools.listeners.pay;

/**
 * <b>查询监听</b>
 */
public interface InquireLisener {
    /**
     * <b>支付结果监听</b>
     *
     * @param channelOrderId   联运方订单号：（谷歌支付返回的回调信息,支付宝微信本地异步回调返回的信息）
     */
    void result(String channelOrderId);
}
