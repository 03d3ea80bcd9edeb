package com.appsflyer;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAttribution;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.LogLevel;
import com.adjust.sdk.OnAttributionChangedListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import sylaNor.AnalyticsFacade;
import common.AppGlobals;
import common.CommonUtils;
import strings.StringDecoder;

public class QcjUOWk_qcat_2 {
    private static String TAG = StringDecoder.decode(new byte[]{}, "");
    private static OnAttributionChangedListener onAttributionChangedListener = null;

    // Sends the event to Adjust and, in debug builds, logs what was sent.
    private static boolean QcjUOWk_qcat(String eventName, String eventToken, double revenue, String currency, String orderId) {
        AdjustEvent adjustEvent = new AdjustEvent(eventToken);
        if (revenue >= 0) {
            if (!TextUtils.isEmpty(currency)) {
                adjustEvent.setRevenue(revenue, currency);
            }
        }
        if (!TextUtils.isEmpty(orderId)) {
            adjustEvent.setOrderId(orderId);
        }
        Adjust.trackEvent(adjustEvent);
        if (CommonUtils.isDebug(AppGlobals.getContext())) {
            Log.v(TAG,StringDecoder.decode(new byte[]{}, "") + eventName + StringDecoder.decode(new byte[]{}, "") + eventToken + StringDecoder.decode(new byte[]{}, "") + revenue + StringDecoder.decode(new byte[]{}, "") + currency + StringDecoder.decode(new byte[]{}, "") + orderId);
        }
        return true;
    }

    public static void init(final Application application, String appToken) {
        final long currentTimeMillis = System.currentTimeMillis();
        AppGlobals.init(application);
        AnalyticsFacade.init(application);
        if (appToken != null) {
            boolean debug = CommonUtils.isDebug(application);
            String environment;
            if (debug) {
                environment = StringDecoder.decode(new byte[]{}, "");
            } else {
                environment = StringDecoder.decode(new byte[]{}, "");
            }
            AdjustConfig adjustConfig = new AdjustConfig(application, appToken, environment);
            if (debug) {
                adjustConfig.setLogLevel(LogLevel.VERBOSE);
            }
            adjustConfig.setOnAttributionChangedListener(new OnAttributionChangedListener() { 
                @Override
                public void onAttributionChanged(AdjustAttribution adjustAttribution) {
                    Log.v(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + adjustAttribution.network);
                    try {
                        if (!TextUtils.isEmpty(adjustAttribution.network)) {
                            Log.v(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + adjustAttribution.network);
                            CommonUtils.putAndCommitKey(AppGlobals.getContext(), StringDecoder.decode(new byte[]{}, ""), adjustAttribution.network);
                            String lowerCase = adjustAttribution.network.toLowerCase();
                            if (!TextUtils.isEmpty(lowerCase) && !TextUtils.equals(lowerCase, StringDecoder.decode(new byte[]{}, ""))) {
                                if (TextUtils.isEmpty(CommonUtils.getByKey(AppGlobals.getContext(), StringDecoder.decode(new byte[]{}, ""), ""))) {
                                    CommonUtils.putAndCommitKey(AppGlobals.getContext(), StringDecoder.decode(new byte[]{}, ""), adjustAttribution.network);
                                    AnalyticsFacade.logStringEventEx(StringDecoder.decode(new byte[]{}, ""), adjustAttribution.network, true);
                                }
                            }
                        }
                        if (QcjUOWk_qcat_2.onAttributionChangedListener != null) {
                            QcjUOWk_qcat_2.onAttributionChangedListener.onAttributionChanged(adjustAttribution);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        JSONObject attributionJson = new JSONObject();
                        CommonUtils.putJsonValue(attributionJson, StringDecoder.decode(new byte[]{}, ""), adjustAttribution.trackerToken);
                        CommonUtils.putJsonValue(attributionJson, StringDecoder.decode(new byte[]{}, ""), adjustAttribution.trackerName);
                        CommonUtils.putJsonValue(attributionJson, StringDecoder.decode(new byte[]{}, ""), adjustAttribution.network);
                        CommonUtils.putJsonValue(attributionJson, StringDecoder.decode(new byte[]{}, ""), adjustAttribution.campaign);
                        CommonUtils.putJsonValue(attributionJson, StringDecoder.decode(new byte[]{}, ""), adjustAttribution.adgroup);
                        CommonUtils.putJsonValue(attributionJson, StringDecoder.decode(new byte[]{}, ""), adjustAttribution.creative);
                        CommonUtils.putJsonValue(attributionJson, StringDecoder.decode(new byte[]{}, ""), adjustAttribution.clickLabel);
                        CommonUtils.putJsonValue(attributionJson, StringDecoder.decode(new byte[]{}, ""), adjustAttribution.adid);
                        CommonUtils.putJsonValue(attributionJson, StringDecoder.decode(new byte[]{}, ""), adjustAttribution.costType);
                        CommonUtils.putJsonValue(attributionJson, StringDecoder.decode(new byte[]{}, ""), adjustAttribution.costAmount);
                        CommonUtils.putJsonValue(attributionJson, StringDecoder.decode(new byte[]{}, ""), adjustAttribution.costCurrency);
                        // Time from init until the attribution arrived
                        long elapsedMillis = System.currentTimeMillis() - currentTimeMillis;
                        if (elapsedMillis > 0) {
                            CommonUtils.putAndCommitKey(AppGlobals.getContext(), StringDecoder.decode(new byte[]{}, ""), elapsedMillis);
                        }
                        JSONObject payload = new JSONObject();
                        CommonUtils.putJsonValue(payload, StringDecoder.decode(new byte[]{}, ""), elapsedMillis);
                        CommonUtils.putJsonValue(payload, StringDecoder.decode(new byte[]{}, ""), attributionJson);
                        AnalyticsFacade.logJsonEventEx(StringDecoder.decode(new byte[]{}, ""), payload, true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            Adjust.onCreate(adjustConfig);
        }
        Log.v(TAG,StringDecoder.decode(new byte[]{}, ""));
        String savedNetwork = QcjUOWk_qcat();
        if (!TextUtils.isEmpty(savedNetwork)) {
            AnalyticsFacade.logStringEventEx(StringDecoder.decode(new byte[]{}, ""), savedNetwork, true);
        } else {
            try {
                AdjustAttribution attribution = Adjust.getAttribution();
                String network = "";
                if (attribution != null) {
                    network = attribution.network;
                }
                Log.v(TAG,StringDecoder.decode(new byte[]{}, "") + network);
                if (!TextUtils.isEmpty(network) && !TextUtils.equals(network.toLowerCase(), StringDecoder.decode(new byte[]{}, ""))) {
                    AnalyticsFacade.logStringEventEx(StringDecoder.decode(new byte[]{}, ""), network, true);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {
            AdjustAttribution attribution = Adjust.getAttribution();
            long storedElapsed = CommonUtils.getByKey(AppGlobals.getContext(), StringDecoder.decode(new byte[]{}, ""), 0L);
            if (attribution != null && !TextUtils.isEmpty(attribution.network)) {
                if (storedElapsed > 0) {
                    JSONObject attributionJson = new JSONObject();
                    CommonUtils.putJsonValue(attributionJson, StringDecoder.decode(new byte[]{}, ""), attribution.trackerToken);
                    CommonUtils.putJsonValue(attributionJson, StringDecoder.decode(new byte[]{}, ""), attribution.trackerName);
                    CommonUtils.putJsonValue(attributionJson, StringDecoder.decode(new byte[]{}, ""), attribution.network);
                    CommonUtils.putJsonValue(attributionJson, StringDecoder.decode(new byte[]{}, ""), attribution.campaign);
                    CommonUtils.putJsonValue(attributionJson, StringDecoder.decode(new byte[]{}, ""), attribution.adgroup);
                    CommonUtils.putJsonValue(attributionJson, StringDecoder.decode(new byte[]{}, ""), attribution.creative);
                    CommonUtils.putJsonValue(attributionJson, StringDecoder.decode(new byte[]{}, ""), attribution.clickLabel);
                    CommonUtils.putJsonValue(attributionJson, StringDecoder.decode(new byte[]{}, ""), attribution.adid);
                    CommonUtils.putJsonValue(attributionJson, StringDecoder.decode(new byte[]{}, ""), attribution.costType);
                    CommonUtils.putJsonValue(attributionJson, StringDecoder.decode(new byte[]{}, ""), attribution.costAmount);
                    CommonUtils.putJsonValue(attributionJson, StringDecoder.decode(new byte[]{}, ""), attribution.costCurrency);
                    JSONObject payload = new JSONObject();
                    CommonUtils.putJsonValue(payload, StringDecoder.decode(new byte[]{}, ""), storedElapsed);
                    CommonUtils.putJsonValue(payload, StringDecoder.decode(new byte[]{}, ""), attributionJson);
                    AnalyticsFacade.logJsonEventEx(StringDecoder.decode(new byte[]{}, ""), payload, true);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        AnalyticsFacade.logMapEvent(StringDecoder.decode(new byte[]{}, ""), new HashMap<String, Object>() { 
            {
                put(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
                put(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
            }
        });
        AnalyticsFacade.logMapEvent(StringDecoder.decode(new byte[]{}, ""), new HashMap<String, Object>() { 
            {
                put(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
                put(StringDecoder.decode(new byte[]{}, ""), Adjust.getSdkVersion());
            }
        });
    }

    // Returns the stored attribution network, or an empty string.
    public static String QcjUOWk_qcat() {
        return CommonUtils.getByKey(AppGlobals.getContext(), StringDecoder.decode(new byte[]{}, ""), "");
    }

    // Returns the stored value for a second network key, or an empty string.
    public static String belriTix() {
        return CommonUtils.getByKey(AppGlobals.getContext(), StringDecoder.decode(new byte[]{}, ""), "");
    }

    public static void onResume() {
        Adjust.onResume();
    }

    public static void onPause() {
        Adjust.onPause();
    }

    public static void setOnAttributionChangedListener(OnAttributionChangedListener listener) {
        onAttributionChangedListener = listener;
    }

    // Tracks a mapped event; an unmapped name is logged at debug level.
    public static boolean QcjUOWk_qcat(String eventName, double revenue, String currency, String orderId) {
        if (AppGlobals.getEventTokenMap().containsKey(eventName)) {
            return QcjUOWk_qcat(eventName, (String) AppGlobals.getEventTokenMap().get(eventName), revenue, currency, orderId);
        }
        Log.d(TAG,StringDecoder.decode(new byte[]{}, "") + eventName);
        return false;
    }

    public static boolean QcjUOWk_qcat(String eventName, double revenue, String currency) {
        return QcjUOWk_qcat(eventName, revenue, currency, null);
    }

    public static boolean belriTix(String eventName) {
        return QcjUOWk_qcat(eventName, -1.0d, null, null);
    }

    // Passes the map on; null is replaced by an empty map.
    public static void QcjUOWk_qcat(Map<String, String> map) {
        if (map == null) {
            map = new HashMap();
        }
        AppGlobals.setEventTokenMap(map);
    }

    // Tracks a mapped event; an unmapped name is logged at info level.
    public static boolean belriTix(String eventName, double revenue, String currency, String orderId) {
        if (AppGlobals.getEventTokenMap().containsKey(eventName)) {
            return QcjUOWk_qcat(eventName, (String) AppGlobals.getEventTokenMap().get(eventName), revenue, currency, orderId);
        }
        Log.i(TAG,StringDecoder.decode(new byte[]{}, "") + eventName);
        return false;
    }

    public static boolean belriTix(String eventName, double revenue, String currency) {
        return belriTix(eventName, revenue, currency, null);
    }

    public static boolean ObreZo(String eventName) {
        return belriTix(eventName, -1.0d, null, null);
    }
}
