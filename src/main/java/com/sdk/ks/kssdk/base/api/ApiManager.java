/*
 * Builds and sends the SDK's main server calls. Init, login and order go through ApiClient's
 * encrypted POST, and the downtime notice through its GET. Each POST starts from getHeadInfo's
 * common game and device fields and puts the request's own values on top, so a request value with
 * the same key replaces the common one. If building a request throws, the exception is logged and
 * the callback is not called.
 */
package com.sdk.ks.kssdk.base.api;

import com.sdk.ks.kssdk.KS;
import com.sdk.ks.kssdk.base.api.request.LoginParams;
import com.sdk.ks.kssdk.base.api.request.OrderParams;
import com.sdk.ks.kssdk.base.api.response.DowntimeResponse;
import com.sdk.ks.kssdk.base.api.response.InitParams;
import com.sdk.ks.kssdk.base.api.response.InitResponse;
import com.sdk.ks.kssdk.base.api.response.LoginResponse;
import com.sdk.ks.kssdk.base.listeners.ApiCallBack;
import com.sdk.ks.kssdk.base.listeners.IOrder;
import com.sdk.ks.kssdk.base.listeners.IResponse;
import com.sdk.ks.kssdk.base.misc.PhoneInfo;
import com.sdk.ks.kssdk.os.util.LanguageUtils;
import com.sdk.ks.sdktools.data.UserData;
import com.sdk.ks.sdktools.log.FloggerPlus;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public class ApiManager {

    /**
     * 初始化接口
     *
     * @param params
     * @param apiCallBack
     */
    public static void initNaf(InitParams params, final ApiCallBack<InitResponse> apiCallBack) {
        try {
            // These callers always send channel_id as 0. The channel name and platform version
            // come from UserData.
            Map<String, String> stringStringMap = getHeadInfo(UserData.Instance().getChannel(), 0, UserData.Instance().getChannelVersion());

            // A null or empty params sends only the common fields. Otherwise its entries override
            // any common field of the same name.
            if (params != null && params.getParams() != null && !params.getParams().isEmpty()) {
                stringStringMap.putAll(params.getParams());
            }
            ApiClient.postNafCommonApi(Api.BASIC_URL_INIT_SDK, stringStringMap, InitResponse.class, apiCallBack);
        } catch (Exception ex) {
            FloggerPlus.e(ex);
        }
    }

    /**
     * 获取游戏推送信息
     *
     * @param apiCallBack
     */
    public static void getDowntime(final ApiCallBack<DowntimeResponse> apiCallBack) {
        // Sends no parameters and no encryption. The reply is parsed directly into
        // DowntimeResponse and delivered on the calling thread's Looper.
        ApiClient.getNafCommonApi(Api.BASIC_URL_DOWNTIME, null, DowntimeResponse.class, apiCallBack);
    }

    /**
     * The caller's clazz picks the type the order reply is parsed into. Order fields come from the
     * public fields of params through bean2Map, so a null params throws there and is logged with
     * the order address.
     */
    public static void order(OrderParams params, Class<? extends IResponse> clazz, final ApiCallBack<IOrder> apiCallBack) {
        try {
            Map<String, String> stringStringMap = getHeadInfo(UserData.Instance().getChannel(), 0, UserData.Instance().getChannelVersion());

            Map<String, String> RequestObject = bean2Map(params);
            if (!RequestObject.isEmpty()) {
                stringStringMap.putAll(RequestObject);
            }

            ApiClient.postNafCommonApi(Api.BASIC_URL_ORDER, stringStringMap, clazz, apiCallBack);
        } catch (Exception ex) {
            FloggerPlus.i("订单： " + Api.BASIC_URL_ORDER);
            FloggerPlus.e(ex);
        }
    }

    /**
     * Like initNaf, the decrypted login reply is parsed into LoginResponse and carries the
     * envelope's code and msg.
     */
    public static void login(LoginParams params, final ApiCallBack<LoginResponse> apiCallBack) {
        try {
            Map<String, String> stringStringMap = getHeadInfo(UserData.Instance().getChannel(), 0, UserData.Instance().getChannelVersion());
            if (params != null && params.getParams() != null && !params.getParams().isEmpty()) {
                stringStringMap.putAll(params.getParams());
            }
            ApiClient.postNafCommonApi(Api.BASIC_URL_USER_LOGIN, stringStringMap, LoginResponse.class, apiCallBack);

        } catch (Exception ex) {
            FloggerPlus.e(ex);
        }
    }


// ======================================公共参数========================
    /**
     * 公共参数
     */
    public static Map<String, String> getHeadInfo(String channelName, int channelId, String platform_version) {

        Map<String, String> params = new HashMap<String, String>();
        params.put("channel", channelName);// 渠道号
        params.put("channel_id", String.valueOf(channelId));

        params.put("platform_version", platform_version);
        params.put("game_id", UserData.Instance().getGameID());// 游戏ID
        params.put("app_id", UserData.Instance().getAppId());// 联运ID
        params.put("game_name", UserData.Instance().getGameName());// 游戏名称
        params.put("from_id", UserData.Instance().getPackageID());// 游戏包ID
        params.put("version", UserData.Instance().getSDK_VERSION());
        params.put("version_int", UserData.Instance().getSDK_VERSION_INT() + "");
        params.put("game_version", UserData.Instance().getVersionName());
        // Device, network and location fields come from PhoneInfo for KS.activity. Model and brand
        // are read as static PhoneInfo fields.
        params.put("imei", PhoneInfo.getInstance(KS.activity).IMEI);
        params.put("mac", PhoneInfo.getInstance(KS.activity).mac);
        params.put("deviceId", PhoneInfo.getInstance(KS.activity).deviceInfo);
        params.put("utma", PhoneInfo.getInstance(KS.activity).utma);
        params.put("screen", PhoneInfo.getInstance(KS.activity).resolution);
        params.put("model", PhoneInfo.model);
        params.put("brand", PhoneInfo.brand);
        params.put("os", "1");
        params.put("os_api", "" + PhoneInfo.getInstance(KS.activity).androidLevel);
        params.put("os_version", PhoneInfo.getInstance(KS.activity).androidVersion);
        params.put("simulator", PhoneInfo.getInstance(KS.activity).isEmulator);
        params.put("isroot", PhoneInfo.getInstance(KS.activity).isRoot);
        params.put("serial", PhoneInfo.getInstance(KS.activity).serial);
        params.put("serial_number", PhoneInfo.getInstance(KS.activity).serialNumber);
        params.put("imsi", PhoneInfo.getInstance(KS.activity).IMSI);
        params.put("android_id", PhoneInfo.getInstance(KS.activity).android_Id);
        params.put("net", PhoneInfo.getInstance(KS.activity).getNetWorkType());
        params.put("operators", PhoneInfo.getInstance(KS.activity).operatCodeStr);
        params.put("location", PhoneInfo.getInstance(KS.activity).getLocation());
        params.put("local_uuid", PhoneInfo.getInstance(KS.activity).uuidstr);
        // These four values are fixed here and not read from UserData. A caller's params with the
        // same key replace them.
        params.put("tf_id", "0");
        params.put("phone", "");
        params.put("is_bind_phone", "0");
        params.put("is_realname", "0");


        params.put ( "language", LanguageUtils.getLanguage(KS.activity));
        return params;
    }




    /**
     * Reads only the public fields from getFields, inherited and static ones included, and skips
     * synthetic ones. Only String and Integer values are kept, and a field declared int comes back
     * boxed as Integer and is kept. Nulls, long, boolean and every other type are left out.
     */
    private static Map<String, String> bean2Map(Object request) throws IllegalAccessException {
        Class clz = request.getClass();
        Map<String, String> map = new HashMap<>();
        for (Field field : clz.getFields()) {
            if (!field.isSynthetic()) {
                String name = field.getName();
                Object object = field.get(request);
                if (object instanceof String) {
                    map.put(name, (String) object);
                }
                if (object instanceof Integer) {
                    map.put(name, String.valueOf((Integer) object));
                }
            }
        }
        return map;
    }
}
