package com.sdk.ks.sdktools.listeners.report;

/**
 * <b>上报监听</b>
 */
public interface ReportListener {

    //在线时长(单位：秒)
    void onlineTime(String operationType);

    //系统开关
    void systemSwitch(SystemSwitchListener switchListener);

    //获取提现信息
    void getPayPalOut(PayPalOutListener payPalOutListener);


    //消耗品道具
    void consumeProps(String award, String behavior,int num);

    //广告
    void adWatchUpload(String adType, String award);

    //广告上报
    void adRewardUpload(String award, String behavior, String behaviorKey, String num);
}
