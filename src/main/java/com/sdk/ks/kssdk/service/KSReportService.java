/*
 * Sends game and ad report requests to endpoints that differ only in their ct/ac query. Every
 * request carries the map built by getHeadInfo, which holds user, channel and device details. Each
 * report method first stores its own values in shared fields, and getHeadInfo then reads and
 * clears them. That order matters: values set before one call are sent only with that call. The
 * systemSwitch and getPayPalOut calls hand their parsed response to an OnGetListener, while the
 * other reports ignore the response and only log exceptions.
 */
package com.sdk.ks.kssdk.service;

import com.sdk.ks.kssdk.KS;
import com.sdk.ks.kssdk.base.api.ApiClient;
import com.sdk.ks.kssdk.base.api.response.PayPalOutResponse;
import com.sdk.ks.kssdk.base.api.response.ReportResponse;
import com.sdk.ks.kssdk.base.api.response.SystemSwitchResponse;
import com.sdk.ks.kssdk.base.listeners.ApiCallBack;
import com.sdk.ks.kssdk.base.listeners.OnGetListener;
import com.sdk.ks.kssdk.base.misc.PhoneInfo;
import com.sdk.ks.kssdk.os.util.LanguageUtils;
import com.sdk.ks.sdktools.data.UserData;
import com.sdk.ks.sdktools.log.FloggerPlus;

import java.util.HashMap;
import java.util.Map;

public class KSReportService {

    /**
     * Base address shared by every endpoint below; only the query string differs between them.
     */
    private String BASIC_URL_TITLE = "https://sdk-api.example/";

    private String GET_SYSTRMSWITCHCH = BASIC_URL_TITLE + "?ct=coinDozer&ac=getSystemSwitch";

    private String GET_ADREWARDUPLOAD = BASIC_URL_TITLE + "?ct=coinDozer&ac=adRewardUpload";

    private String GET_ADWATCHUPLOAD = BASIC_URL_TITLE + "?ct=coinDozer&ac=adWatchUpload";

    private String GETPAYPALOUT = BASIC_URL_TITLE + "?ct=coinDozer&ac=getPayPalOut";

    private String ONLINETIME = BASIC_URL_TITLE + "?ct=stats&ac=onlineTime";

    private String CONSUMPROPS = BASIC_URL_TITLE + "?ct=coinDozer&ac=consumeProps";


    /**
     * Per-report values: a report method sets them, and getHeadInfo adds each non-null one to the
     * map and then clears them all.
     */
    private String behavior = null;
    private String num = null;
    private String adType = null;
    private String award = null;
    private String behavior_key = null;
    private String operation_type = null;

    private static KSReportService ins;

    /**
     * Lazily creates the single shared instance on first call.
     */
    public static KSReportService Instance() {
        if (ins == null) {
            ins = new KSReportService();
        }
        return ins;
    }


    /**
     * Sends only the common header map and returns the parsed response through the listener.
     */
    public void systemSwitch(final OnGetListener<SystemSwitchResponse> listener) {
        try {
            Map<String, String> map = getHeadInfo();

            ApiClient.postNafCommonApi(GET_SYSTRMSWITCHCH, map, SystemSwitchResponse.class, new ApiCallBack<SystemSwitchResponse>() {

                @Override
                public void onFinish(SystemSwitchResponse response) {

                    // A null response becomes onGetFail(""); an exception while building or
                    // posting the request becomes onGetFail with the exception text.
                    if (response == null) {
                        listener.onGetFail("");
                        return;
                    }
                    listener.onGetSuccess(response);
                }
            });
        } catch (Exception e) {

            FloggerPlus.e(e);
            listener.onGetFail(String.valueOf(e));
        }

    }


    /**
     * 购 买商品 或功能，或消耗品接口
     */
    public void consumeProps(String award, String behavior, int num) {

        // These fields must be set before getHeadInfo runs, because it reads and then clears them.
        this.award = award;
        this.behavior = behavior;
        // The int is converted to text; for example, num 5 becomes "5" and is sent under the key
        // "number".
        this.num = "" + num;
        try {
            Map<String, String> map = getHeadInfo();
            // The response is ignored; only exceptions thrown while building or posting are
            // logged.
            ApiClient.postNafCommonApi(CONSUMPROPS, map, ReportResponse.class, new ApiCallBack<ReportResponse>() {

                @Override
                public void onFinish(ReportResponse response) {
                }
            });
        } catch (Exception e) {

            FloggerPlus.e(e);
        }

    }


    /**
     * 广告观看结果上报接口
     */
    public void adWatchUpload(String adType, String award) {
        // If this method is not used, adType stays null and the request carries ad_type "video".
        this.adType = adType;
        this.award = award;
        try {
            Map<String, String> map = getHeadInfo();
            ApiClient.postNafCommonApi(GET_ADWATCHUPLOAD, map, ReportResponse.class, new ApiCallBack<ReportResponse>() {

                @Override
                public void onFinish(ReportResponse response) {
                }
            });
        } catch (Exception e) {

            FloggerPlus.e(e);
        }

    }

    /**
     * 广告奖励上报接口
     */
    public void adRewardUpload(String award, String behavior, String behavior_key, String num) {

        // num is passed through unchanged as text, unlike consumeProps, which converts an int.
        this.award = award;
        this.behavior = behavior;
        this.num = num;
        this.behavior_key = behavior_key;
        try {
            Map<String, String> map = getHeadInfo();
            ApiClient.postNafCommonApi(GET_ADREWARDUPLOAD, map, ReportResponse.class, new ApiCallBack<ReportResponse>() {

                @Override
                public void onFinish(ReportResponse response) {
                }
            });
        } catch (Exception e) {

            FloggerPlus.e(e);
        }

    }

    /**
     * 获取提现列表对应的paypal金额列表
     */
    public void getPayPalOut(final OnGetListener<PayPalOutResponse> listener) {
        try {
            Map<String, String> map = getHeadInfo();
            // Same pattern as systemSwitch: a null response or an exception goes to onGetFail.
            ApiClient.postNafCommonApi(GETPAYPALOUT, map, PayPalOutResponse.class, new ApiCallBack<PayPalOutResponse>() {

                @Override
                public void onFinish(PayPalOutResponse response) {

                    if (response == null) {
                        listener.onGetFail("");
                        return;
                    }
                    listener.onGetSuccess(response);
                }
            });
        } catch (Exception e) {

            FloggerPlus.e(e);
            listener.onGetFail(String.valueOf(e));
        }

    }


    /**
     * 在线时长上报接口
     */
    public void onlineTime(String operation_type) {

        // operation_type is sent only with this request, because getHeadInfo clears it afterwards.
        this.operation_type = operation_type;
        try {
            Map<String, String> map = getHeadInfo();
            ApiClient.postNafCommonApi(ONLINETIME, map, ReportResponse.class, new ApiCallBack<ReportResponse>() {

                @Override
                public void onFinish(ReportResponse response) {
                }
            });
        } catch (Exception e) {
            FloggerPlus.e(e);
        }

    }


    /**
     * Public, so a direct call also takes and clears any pending per-report values. For example,
     * after adWatchUpload("banner", "10"), the map holds award "10" and ad_type "banner", and the
     * next call holds ad_type "video" and no award.
     */
    public Map<String, String> getHeadInfo() {

        Map<String, String> headInfo = new HashMap<>();
        // user_id is left out entirely, not sent empty, when UserData has no user ID yet.
        if (UserData.Instance().getUserId() != null) {
            headInfo.put("user_id", UserData.Instance().getUserId());
        }
        if (award != null) {
            headInfo.put("award", award);
        }

        // ad_type is always present and falls back to "video" when no type was set.
        headInfo.put("ad_type", adType == null ? "video" : adType);
        headInfo.put("cate_id", "");
        if (operation_type != null) {
            headInfo.put("operation_type", operation_type);
        }
        if (behavior != null) {
            headInfo.put("behavior", behavior);
        }
        if (num != null) {
            headInfo.put("number", num);
        }
        if (behavior_key != null) {
            headInfo.put("behavior_key", behavior_key);
        }
        // Each report's values go with that report alone.
        award = behavior = num = adType = behavior_key = operation_type = null;
        //sdk分发渠道
        headInfo.put("channel", UserData.Instance().getChannel());
        // These keys carry the same value on every request.
        headInfo.put("channel_id", "0");
        headInfo.put("platform_version", UserData.Instance().getChannelVersion());
        headInfo.put("game_id", UserData.Instance().getGameID());
        //SDK对应的AppId
        headInfo.put("app_id", UserData.Instance().getAppId());
        //游戏名称
        headInfo.put("game_name", UserData.Instance().getGameName());
        headInfo.put("from_id", UserData.Instance().getPackageID());
        headInfo.put("version", UserData.Instance().getSDK_VERSION());
        // The integer version is added as its decimal text.
        headInfo.put("version_int", UserData.Instance().getSDK_VERSION_INT() + "");
        headInfo.put("game_version", UserData.Instance().getVersionName());
        //IMEI
        headInfo.put("imei", PhoneInfo.getInstance(KS.activity).IMEI);
        //MAC
        headInfo.put("mac", PhoneInfo.getInstance(KS.activity).mac);
        //DEviviceID
        headInfo.put("deviceId", PhoneInfo.getInstance(KS.activity).deviceInfo);
        //Utm地址

        headInfo.put("utma", PhoneInfo.getInstance(KS.activity).utma);
        //screen屏幕宽高
        headInfo.put("screen", PhoneInfo.getInstance(KS.activity).resolution);

        //model手机型号
        headInfo.put("model", PhoneInfo.model);
        //brand品牌
        headInfo.put("brand", PhoneInfo.brand);
        //1:android
        headInfo.put("os", "1");
        //安卓级别
        headInfo.put("os_api", PhoneInfo.getInstance(KS.activity).androidLevel + "");
        //安卓版本
        headInfo.put("os_version", PhoneInfo.getInstance(KS.activity).androidVersion);
        //是否是模拟器
        headInfo.put("simulator", PhoneInfo.getInstance(KS.activity).isEmulator);
        //是否是ROOT
        headInfo.put("isroot", PhoneInfo.getInstance(KS.activity).isRoot);

        //Build.serial序列号
        headInfo.put("serial", PhoneInfo.getInstance(KS.activity).serial);
        headInfo.put("serial_number", PhoneInfo.getInstance(KS.activity).serialNumber);
        headInfo.put("imsi", PhoneInfo.getInstance(KS.activity).IMSI);
        //android_Id
        headInfo.put("android_id", PhoneInfo.getInstance(KS.activity).android_Id);

        // Network type and location are read through PhoneInfo at the moment the map is built, so
        // each request gets current values.
        headInfo.put("net", PhoneInfo.getInstance(KS.activity).getNetWorkType());
        headInfo.put("operators", PhoneInfo.getInstance(KS.activity).operatCodeStr);
        //定位
        headInfo.put("location", PhoneInfo.getInstance(KS.activity).getLocation());

        headInfo.put("local_uuid", PhoneInfo.getInstance(KS.activity).uuidstr);

        // Constant values, the same for every request.
        headInfo.put("tf_id", "0");
        headInfo.put("phone", "");
        headInfo.put("is_bind_phone", "0");
        headInfo.put("is_realname", "0");

        //语言设置
        headInfo.put("language", LanguageUtils.getLanguage(KS.activity));
        // language holds the value LanguageUtils reports for the current activity at build time.
        return headInfo;
    }


}
