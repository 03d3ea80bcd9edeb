/*
 * Wraps the Adjust SDK in static methods that start tracking, record attribution and send named
 * events. init calls AppState.init and AnalyticsFacade.init before any code reads
 * AppState.getContext(). When a token is given, it then starts Adjust with a listener that stores
 * the reported network, logs a first-network event, forwards the attribution to an optional caller
 * listener, and logs a JSON summary with the time since init. After that, init reports the stored
 * or current network, repeats the attribution summary when an earlier callback stored a timing,
 * and logs two map events. Event calls look up a token in the name-to-token map held by AppState,
 * which setEventTokens fills.
 */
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

import analytics.AnalyticsFacade;
import common.AppState;
import common.Storage;
import Strings.StringDecoder;

public class AdjustTracker {
    private static String TAG = StringDecoder.decode(new byte[]{}, "");
    /**
     * Static listener shared by every callback and set by setOnAttributionChangedListener; when it
     * is null, attributions are not forwarded.
     */
    private static OnAttributionChangedListener onAttributionChangedListener = null;

    // Sends the event to Adjust and, in debug builds, logs what was sent.
    private static boolean sendEvent(String eventName, String eventToken, double revenue, String currency, String orderId) {
        AdjustEvent adjustEvent = new AdjustEvent(eventToken);
        // Revenue is attached only when it is non-negative and a currency is given. The short
        // overloads pass -1.0 to mean no revenue, so trackEvent("x") sends an event without
        // revenue, while revenue 0 with a currency code is attached.
        if (revenue >= 0) {
            if (!TextUtils.isEmpty(currency)) {
                adjustEvent.setRevenue(revenue, currency);
            }
        }
        if (!TextUtils.isEmpty(orderId)) {
            adjustEvent.setOrderId(orderId);
        }
        // Returns true once the event has been handed to Adjust.trackEvent; the result does not
        // show whether Adjust accepted it.
        Adjust.trackEvent(adjustEvent);
        // The debug flag is read from Storage on every call, so logging follows the current stored
        // setting.
        if (Storage.isDebug(AppState.getContext())) {
            Log.v(TAG,StringDecoder.decode(new byte[]{}, "") + eventName + StringDecoder.decode(new byte[]{}, "") + eventToken + StringDecoder.decode(new byte[]{}, "") + revenue + StringDecoder.decode(new byte[]{}, "") + currency + StringDecoder.decode(new byte[]{}, "") + orderId);
        }
        return true;
    }

    public static void init(final Application application, String appToken) {
        // Captured before any setup; the listener closure keeps this value to measure how long
        // attribution took to arrive.
        final long currentTimeMillis = System.currentTimeMillis();
        AppState.init(application);
        AnalyticsFacade.init(application);
        // With a null token, Adjust.onCreate is skipped, but the rest of init still runs and
        // queries Adjust.getAttribution.
        if (appToken != null) {
            boolean debug = Storage.isDebug(application);
            String environment;
            // The Adjust environment depends on the same debug flag that turns on verbose logging
            // below.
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
                        // The network is written to storage on every non-empty attribution,
                        // replacing the previous value.
                        if (!TextUtils.isEmpty(adjustAttribution.network)) {
                            Log.v(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + adjustAttribution.network);
                            Storage.putAndCommitKey(AppState.getContext(), StringDecoder.decode(new byte[]{}, ""), adjustAttribution.network);
                            String lowerCase = adjustAttribution.network.toLowerCase();
                            // The lowercased network is compared with one fixed value, and a match
                            // skips the first-network step.
                            if (!TextUtils.isEmpty(lowerCase) && !TextUtils.equals(lowerCase, StringDecoder.decode(new byte[]{}, ""))) {
                                // Runs only while the second key is still empty, so the first
                                // qualifying network is kept. Later, different networks do not
                                // replace it, and the event below is logged only that once.
                                if (TextUtils.isEmpty(Storage.getByKey(AppState.getContext(), StringDecoder.decode(new byte[]{}, ""), ""))) {
                                    Storage.putAndCommitKey(AppState.getContext(), StringDecoder.decode(new byte[]{}, ""), adjustAttribution.network);
                                    AnalyticsFacade.logStringEventEx(StringDecoder.decode(new byte[]{}, ""), adjustAttribution.network, true);
                                }
                            }
                        }
                        // The caller's listener runs inside the same try. If a storage call above
                        // throws, forwarding is skipped, and an exception from the listener itself
                        // is caught and printed.
                        if (AdjustTracker.onAttributionChangedListener != null) {
                            AdjustTracker.onAttributionChangedListener.onAttributionChanged(adjustAttribution);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // A separate try, so the JSON summary is still logged when the block above
                    // failed.
                    try {
                        JSONObject attributionJson = new JSONObject();
                        Storage.putJsonValue(attributionJson, StringDecoder.decode(new byte[]{}, ""), adjustAttribution.trackerToken);
                        Storage.putJsonValue(attributionJson, StringDecoder.decode(new byte[]{}, ""), adjustAttribution.trackerName);
                        Storage.putJsonValue(attributionJson, StringDecoder.decode(new byte[]{}, ""), adjustAttribution.network);
                        Storage.putJsonValue(attributionJson, StringDecoder.decode(new byte[]{}, ""), adjustAttribution.campaign);
                        Storage.putJsonValue(attributionJson, StringDecoder.decode(new byte[]{}, ""), adjustAttribution.adgroup);
                        Storage.putJsonValue(attributionJson, StringDecoder.decode(new byte[]{}, ""), adjustAttribution.creative);
                        Storage.putJsonValue(attributionJson, StringDecoder.decode(new byte[]{}, ""), adjustAttribution.clickLabel);
                        Storage.putJsonValue(attributionJson, StringDecoder.decode(new byte[]{}, ""), adjustAttribution.adid);
                        Storage.putJsonValue(attributionJson, StringDecoder.decode(new byte[]{}, ""), adjustAttribution.costType);
                        Storage.putJsonValue(attributionJson, StringDecoder.decode(new byte[]{}, ""), adjustAttribution.costAmount);
                        Storage.putJsonValue(attributionJson, StringDecoder.decode(new byte[]{}, ""), adjustAttribution.costCurrency);
                        // Time from init until the attribution arrived
                        long elapsedMillis = System.currentTimeMillis() - currentTimeMillis;
                        // Only a positive duration is stored, for example init at 1000 ms and a
                        // callback at 4500 ms stores 3500. The payload below includes the value
                        // even when it is zero or negative.
                        if (elapsedMillis > 0) {
                            Storage.putAndCommitKey(AppState.getContext(), StringDecoder.decode(new byte[]{}, ""), elapsedMillis);
                        }
                        JSONObject payload = new JSONObject();
                        Storage.putJsonValue(payload, StringDecoder.decode(new byte[]{}, ""), elapsedMillis);
                        Storage.putJsonValue(payload, StringDecoder.decode(new byte[]{}, ""), attributionJson);
                        AnalyticsFacade.logJsonEventEx(StringDecoder.decode(new byte[]{}, ""), payload, true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // The listener must be set on the config before onCreate, because onCreate receives
            // the finished config.
            Adjust.onCreate(adjustConfig);
        }
        Log.v(TAG,StringDecoder.decode(new byte[]{}, ""));
        String savedNetwork = getNetwork();
        // On each start, a stored network is reported directly. Without one, the current Adjust
        // attribution is asked for instead.
        if (!TextUtils.isEmpty(savedNetwork)) {
            AnalyticsFacade.logStringEventEx(StringDecoder.decode(new byte[]{}, ""), savedNetwork, true);
        } else {
            try {
                AdjustAttribution attribution = Adjust.getAttribution();
                // Defaults to empty when Adjust has no attribution yet, so the checks below skip
                // logging. isEmpty also covers a null network before toLowerCase is reached.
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
            // Repeats the attribution summary on a later start. It only does so when Adjust has a
            // network and a previous callback stored a positive duration; the 0L default means
            // none was stored.
            AdjustAttribution attribution = Adjust.getAttribution();
            long storedElapsed = Storage.getByKey(AppState.getContext(), StringDecoder.decode(new byte[]{}, ""), 0L);
            if (attribution != null && !TextUtils.isEmpty(attribution.network)) {
                // storedElapsed is the duration saved by an earlier callback, not the time since
                // this init.
                if (storedElapsed > 0) {
                    JSONObject attributionJson = new JSONObject();
                    Storage.putJsonValue(attributionJson, StringDecoder.decode(new byte[]{}, ""), attribution.trackerToken);
                    Storage.putJsonValue(attributionJson, StringDecoder.decode(new byte[]{}, ""), attribution.trackerName);
                    Storage.putJsonValue(attributionJson, StringDecoder.decode(new byte[]{}, ""), attribution.network);
                    Storage.putJsonValue(attributionJson, StringDecoder.decode(new byte[]{}, ""), attribution.campaign);
                    Storage.putJsonValue(attributionJson, StringDecoder.decode(new byte[]{}, ""), attribution.adgroup);
                    Storage.putJsonValue(attributionJson, StringDecoder.decode(new byte[]{}, ""), attribution.creative);
                    Storage.putJsonValue(attributionJson, StringDecoder.decode(new byte[]{}, ""), attribution.clickLabel);
                    Storage.putJsonValue(attributionJson, StringDecoder.decode(new byte[]{}, ""), attribution.adid);
                    Storage.putJsonValue(attributionJson, StringDecoder.decode(new byte[]{}, ""), attribution.costType);
                    Storage.putJsonValue(attributionJson, StringDecoder.decode(new byte[]{}, ""), attribution.costAmount);
                    Storage.putJsonValue(attributionJson, StringDecoder.decode(new byte[]{}, ""), attribution.costCurrency);
                    JSONObject payload = new JSONObject();
                    Storage.putJsonValue(payload, StringDecoder.decode(new byte[]{}, ""), storedElapsed);
                    Storage.putJsonValue(payload, StringDecoder.decode(new byte[]{}, ""), attributionJson);
                    AnalyticsFacade.logJsonEventEx(StringDecoder.decode(new byte[]{}, ""), payload, true);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Two map events follow, each with two entries; the second includes the Adjust SDK version
        // string.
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
    public static String getNetwork() {
        // The empty-string default is what callers get when nothing has been stored yet.
        return Storage.getByKey(AppState.getContext(), StringDecoder.decode(new byte[]{}, ""), "");
    }

    // Returns the stored value for a second network key, or an empty string.
    public static String getFirstNetwork() {
        return Storage.getByKey(AppState.getContext(), StringDecoder.decode(new byte[]{}, ""), "");
    }

    public static void onResume() {
        // Forwards the resume event to Adjust; it pairs with onPause and is meant for the host's
        // resume callback.
        Adjust.onResume();
    }

    public static void onPause() {
        Adjust.onPause();
    }

    public static void setOnAttributionChangedListener(OnAttributionChangedListener listener) {
        // Replaces any earlier listener, and passing null stops forwarding. The change takes
        // effect on the next attribution callback.
        onAttributionChangedListener = listener;
    }

    // Tracks a mapped event; an unmapped name is logged at debug level.
    public static boolean trackMappedEvent(String eventName, double revenue, String currency, String orderId) {
        // The event token is the map value for eventName. The map comes from setEventTokens, so
        // every name returns false until that has been called with the name as a key.
        if (AppState.getParams().containsKey(eventName)) {
            return sendEvent(eventName, AppState.getParams().get(eventName), revenue, currency, orderId);
        }
        // Unmapped names are logged at debug level and reported as false without contacting
        // Adjust.
        Log.d(TAG,StringDecoder.decode(new byte[]{}, "") + eventName);
        return false;
    }

    public static boolean trackMappedEvent(String eventName, double revenue, String currency) {
        // Same as the full form with no order id.
        return trackMappedEvent(eventName, revenue, currency, null);
    }

    public static boolean trackMappedEvent(String eventName) {
        // -1.0 and null make sendEvent attach neither revenue nor an order id.
        return trackMappedEvent(eventName, -1.0d, null, null);
    }

    // Passes the map on; null is replaced by an empty map.
    public static void setEventTokens(Map<String, String> map) {
        if (map == null) {
            // A null map is replaced with an empty one, so later containsKey calls work and every
            // event lookup simply misses.
            map = new HashMap();
        }
        AppState.setParams(map);
    }

    // Tracks a mapped event; an unmapped name is logged at info level.
    public static boolean trackEvent(String eventName, double revenue, String currency, String orderId) {
        // Same lookup as trackMappedEvent; only the log level for a missing name differs.
        if (AppState.getParams().containsKey(eventName)) {
            return sendEvent(eventName, AppState.getParams().get(eventName), revenue, currency, orderId);
        }
        // Unmapped names are logged at info level and return false.
        Log.i(TAG,StringDecoder.decode(new byte[]{}, "") + eventName);
        return false;
    }

    public static boolean trackEvent(String eventName, double revenue, String currency) {
        // Same as the full form with no order id.
        return trackEvent(eventName, revenue, currency, null);
    }

    public static boolean trackEvent(String eventName) {
        // -1.0 and null mean the event is sent with no revenue and no order id.
        return trackEvent(eventName, -1.0d, null, null);
    }
}
