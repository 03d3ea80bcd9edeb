package com.sdk.ks.sdktools.listeners.report;

/**
 * <b>上报监听</b>
 */
public interface ReportListener {

    //在线时长(单位：秒)
    void onlineTime(String ts);

    //系统开关
    void systemSwitch(SystemSwitchListener switchListener);

    //获取提现信息
    void getPayPalOut(PayPalOutListener switchListener);


    //消耗品道具
    void consumeProps(String props, String title,int count);

    //广告
    void adWatchUpload(String key, String playID);

    //广告上报
    void adRewardUpload(String type, String rewardPlayId, String rewardType, String rewardAmount);
}
