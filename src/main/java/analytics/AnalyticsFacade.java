/*
 * Routes app analytics through one static event sink that init creates once, and every payload
 * reaches it through enqueue. Each public log method checks that the sink exists and drops events
 * with empty keys. It then wraps the data in a Payloads type and hands it on with a flag, which
 * the sink receives as its ensure argument. Until init assigns the sink, the logging, flush, login
 * and enable-toggle calls only write an error log and return. A SessionTracker registered in init
 * feeds session callbacks back into the sink and into MobclickAgent events, and login methods
 * write preferences on the AppContextHolder handler before asking the sink to flush.
 */
package analytics;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import utils.DebugLog;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import analytics.EventReporter;
import analytics.EventUploader;
import session.SessionCallback;
import session.SessionTracker;
import Strings.StringDecoder;
import prefs.AppContextHolder;
import util.CommonUtil;

public class AnalyticsFacade {

    /**
     * Decoded once when the class loads and shared by every log call below.
     */
    private static String TAG = StringDecoder.decode(new byte[]{}, "");

    /**
     * Stays null until init succeeds and is assigned only inside init's null check, so after the
     * first successful init the same sink instance serves every later call.
     */
    private static EventReporter sink = null;

    /**
     * Forwards the event name to AdjustTracker.trackMappedEvent; any exception is printed and
     * swallowed, so the sink call the caller already made is unaffected.
     */
    private static void trackEvent(String eventID) {
        try {
            com.appsflyer.AdjustTracker.trackMappedEvent(eventID);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Has no body, so the sink stays null and later log calls only write an error log.
     */
    public static void init() {

    }

    /**
     * Falls back to a decoded built-in key whenever ReportConfig returns a null or empty default
     * key, so the two-argument init always receives a key.
     */
    public static void init(Application application) {
        String key = ReportConfig.getDefaultKey();
        if (TextUtils.isEmpty(key)) {
            key = StringDecoder.decode(new byte[]{}, "");
        }
        init(application, key);
    }

    /**
     * AppContextHolder.init runs before the null check because getContext is used throughout;
     * everything inside the check (saving the key, registering the tracker, startup events) runs
     * only while the sink is still null.
     */
    public static void init(Application context, String defaultKey) {
        AppContextHolder.init(context);
        if (null == sink) {
            ReportConfig.saveKey(defaultKey);
            Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + defaultKey);
            // Stores the current time in milliseconds under a preference key as part of first
            // initialisation.
            CommonUtil.putAndCommitKey(AppContextHolder.getContext(), StringDecoder.decode(new byte[]{}, ""), System.currentTimeMillis());
            try {
                //添加Application状态跟踪，每次下次切到前台的时候，调一次flash方法
                SessionTracker tracker = new SessionTracker();
                // The tracker is registered before the sink is created below, so these callbacks
                // must tolerate a null sink.
                tracker.init(context, new SessionCallback() {

                    @Override
                    public void onActivityResumed(Activity activity) {

                    }

                    @Override
                    public void onActivityPaused(Activity activity) {

                    }

                    @Override
                    public void onSessionBegin() {
                        // The sink may still be null here if the tracker fires before the
                        // assignment below or if creating it threw.
                        if (sink != null) {
                            sink.resetFailures();
                        }
                    }

                    @Override
                    public void afterActivityPaused() {
                        // Goes through onPause, which logs an error and returns when the sink is
                        // null.
                        AnalyticsFacade.onPause();
                    }

                    @Override
                    public void onSessionEnd(String sessionId, long userValue, long sessionDuration) {
                        try {
                            // The (int) narrowing keeps only the low 32 bits, so a duration of
                            // 2147483648 would arrive as -2147483648.
                            MobclickAgent.onEventValue(AppContextHolder.getContext(), StringDecoder.decode(new byte[]{}, ""), new HashMap<String, String>(), (int) sessionDuration);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onReportInterval(String sessionId, long sessionDuration, long value, long timestamp) {
                        try {
                            // The same int narrowing applies to timestamp, so values above
                            // 2147483647 wrap; the JSON event below keeps the full value divided
                            // by 1000.0.
                            MobclickAgent.onEventValue(AppContextHolder.getContext(), StringDecoder.decode(new byte[]{}, ""), new HashMap<String, String>(), (int) timestamp);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            // Failures of this second MobclickAgent call are ignored without
                            // printing.
                            MobclickAgent.onEvent(AppContextHolder.getContext(), StringDecoder.decode(new byte[]{}, ""));
                        } catch (Exception e) {

                        }
                        // Builds one JSON object with the session id, duration, value and
                        // timestamp/1000.0 (a timestamp of 1500 becomes 1.5). It is sent with
                        // ensure true and checked false, so the validator is skipped.
                        try {
                            Map<String, Object> map = new HashMap<>();
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put(StringDecoder.decode(new byte[]{}, ""), sessionId);
                            jsonObject.put(StringDecoder.decode(new byte[]{}, ""), sessionDuration);
                            jsonObject.put(StringDecoder.decode(new byte[]{}, ""), value);
                            jsonObject.put(StringDecoder.decode(new byte[]{}, ""), timestamp / 1000.0);
                            map.put(StringDecoder.decode(new byte[]{}, ""), jsonObject);
                            logMapEventChecked(StringDecoder.decode(new byte[]{}, ""), map, true, false);
                            Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + timestamp / 1000.0);
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onActivityDuration(String name, long sessionId, String detail, long start, long end) {

                    }
                });
            } catch (Exception e) {

            }
            try {
                // A matching config selects EventUploader, anything else EventQueue; if this block
                // throws, the sink stays null and every later call only logs an error.
                if (ReportConfig.matchesExpected()) {
                    sink = new EventUploader();
                    Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + defaultKey);
                } else {
                    sink = new EventQueue();
                    Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + defaultKey);
                }
            } catch (Exception e) {
            }
            try {
                // Double-brace initialisation creates an anonymous HashMap subclass holding two
                // decoded entries, sent unchecked with ensure false.
                HashMap<String, Object> map = new HashMap<String, Object>() {
                    {
                        put(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
                        put(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
                    }
                };
                logMapEventChecked(StringDecoder.decode(new byte[]{}, ""), map, false, false);

            } catch (Exception e) {
                e.printStackTrace();
            }
            // Sends a NamedMap whose values map is null, with ensure true and no validation.
            logMapEventChecked(StringDecoder.decode(new byte[]{}, ""), null, true, false);
            try {
                MobclickAgent.onEvent(AppContextHolder.getContext(), StringDecoder.decode(new byte[]{}, ""));
                Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns silently when not initialised, unlike the log methods, which write an error log
     * first.
     */
    public static void flush() {
        if (null == sink) return;
        sink.onFlushRequested();
    }

    /**
     * The key is logged before the emptiness check. Delivery always passes ensure true, and there
     * is no validation.
     */
    public static void logCustomEvent(String key, String value) {
        if (null == sink) {
            Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
            return;
        }
        Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + key);
        if (TextUtils.isEmpty(key)) {
            return;
        }
        sendPayload(StringDecoder.decode(new byte[]{}, ""), new Payloads.StringPair(key, value), true);
    }

    /**
     * Same flow as logCustomEvent but wraps the pair in StringPairEx.
     */
    public static void logPairEvent(String key, String value) {
        if (null == sink) {
            Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
            return;
        }
        Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + key);
        if (TextUtils.isEmpty(key)) {
            return;
        }
        sendPayload(StringDecoder.decode(new byte[]{}, ""), new Payloads.StringPairEx(key, value), true);
    }

    /**
     * Has no key check because the payload carries no data; ensure is always true.
     */
    public static void sendEmptyEvent() {
        if (null == sink) {
            Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
            return;
        }
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
        sendPayload(StringDecoder.decode(new byte[]{}, ""), new Payloads.EmptyEvent(), true);
    }

    /**
     * The flush argument is passed to the sink as its ensure flag. trackEvent runs only after the
     * payload is queued and only for a non-empty group.
     */
    public static void logIntEventEx(String eventgroup, int event, boolean flush) {
        if (null == sink) {
            Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
            return;
        }
        Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + eventgroup);
        if (TextUtils.isEmpty(eventgroup)) {
            return;
        }
        sendPayload(StringDecoder.decode(new byte[]{}, ""), new Payloads.IntValue(eventgroup, event), flush);
        trackEvent(eventgroup);
    }

    /**
     * Same as logIntEventEx with ensure false.
     */
    public static void logIntEvent(String eventgroup, int event) {
        logIntEventEx(eventgroup, event, false);
    }

    public static void logStringEvent(String key, String value) {
        logStringEventEx(key, value, false);
    }

    /**
     * ensure is passed straight through; the key also goes to trackEvent, but only when it ends
     * with a specific decoded suffix.
     */
    public static void logStringEventEx(String key, String value, boolean ensure) {
        if (null == sink) {
            Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
            return;
        }
        Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + key);
        if (TextUtils.isEmpty(key)) {
            return;
        }
        sendPayload(StringDecoder.decode(new byte[]{}, ""), new Payloads.StringEvent(key, value), ensure);
        //满足后缀条件时同时调用trackEvent
        if (key.endsWith(StringDecoder.decode(new byte[]{}, ""))) {
            trackEvent(key);
        }
    }

    /**
     * Arguments are checked on the calling thread, while preference writes and the flush run later
     * on the AppContextHolder handler, so callers return before anything is stored.
     */
    public static void onLoginSuccess(final String userId, final String url) {
        if (null == sink) {
            Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
            return;
        }
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(url)) {
            Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
            return;
        }
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
        AppContextHolder.getHandler().post(new Runnable() {
            @Override
            public void run() {
                //登录成功后需要添加部分参数
                DebugLog.v(TAG, StringDecoder.decode(new byte[]{}, "") + userId
                        + StringDecoder.decode(new byte[]{}, "") + url);
                String path = url;
                // Removes only one trailing slash: "host/api/" becomes "host/api", and "host//"
                // becomes "host/". The emptiness check above makes charAt safe here.
                if (path.charAt(url.length() - 1) == '/') {
                    path = path.substring(0, url.length() - 1);
                }
                // The trimmed URL is stored before the replacement below, so two keys hold the
                // path before and after rewriting.
                CommonUtil.putAndCommitKey(AppContextHolder.getContext(), StringDecoder.decode(new byte[]{}, ""), path);
                // String.replace substitutes every literal occurrence, not just the first.
                path = path.replace(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
                DebugLog.v(TAG, StringDecoder.decode(new byte[]{}, "") + path);
                CommonUtil.putAndCommitKey(AppContextHolder.getContext(), StringDecoder.decode(new byte[]{}, ""), userId);
                CommonUtil.putAndCommitKey(AppContextHolder.getContext(), StringDecoder.decode(new byte[]{}, ""), path);
                // Flushing happens only after all three preference commits.
                sink.onFlushRequested();
            }
        });
    }

    /**
     * Rejects a non-positive id as well as an empty token or URL; the debug log below prints "***"
     * in place of the token.
     */
    public static void saveLoginToken(final long id, final String token, final String url) {
        if (null == sink) {
            Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
            return;
        }
        if (id <= 0 || TextUtils.isEmpty(token) || TextUtils.isEmpty(url)) {
            Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
            return;
        }
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
        AppContextHolder.getHandler().post(new Runnable() {
            @Override
            public void run() {
                //登录成功后需要添加部分参数
                DebugLog.v(TAG, StringDecoder.decode(new byte[]{}, "") + id
                        + StringDecoder.decode(new byte[]{}, "") + "***"
                        + StringDecoder.decode(new byte[]{}, "") + url);
                String path = url;
                if (path.charAt(url.length() - 1) == '/') {
                    path = path.substring(0, url.length() - 1);
                }
                // The first replace deletes every occurrence of a decoded substring; the second
                // rewrites another, so order matters if the two substrings overlap.
                path = path.replace(StringDecoder.decode(new byte[]{}, ""), "");
                path = path.replace(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
                DebugLog.v(TAG, StringDecoder.decode(new byte[]{}, "") + path);
                CommonUtil.putAndCommitKey(AppContextHolder.getContext(), StringDecoder.decode(new byte[]{}, ""), path);
                // The id is stored twice under different keys: once as a long and once as its
                // decimal string, for example 42 and "42".
                CommonUtil.putAndCommitKey(AppContextHolder.getContext(), StringDecoder.decode(new byte[]{}, ""), id);
                CommonUtil.putAndCommitKey(AppContextHolder.getContext(), StringDecoder.decode(new byte[]{}, ""), id + "");
                CommonUtil.putAndCommitKey(AppContextHolder.getContext(), StringDecoder.decode(new byte[]{}, ""), token);
                sink.onFlushRequested();
            }
        });
    }

    /**
     * Delegates to the same config check that init uses to choose EventUploader over EventQueue.
     */
    public static boolean isSdkAvailable() {
        return ReportConfig.matchesExpected();
    }

    /**
     * Has no body; the flag has no effect.
     */
    public static void setLogDebug(boolean isDebug) {

    }

    /**
     * The requested value is logged even when there is no sink to apply it to.
     */
    public static void setSinkEnabled(boolean update) {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + update);
        if (null == sink) {
            Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
            return;
        }
        sink.setUploadEnabled(update);
    }

    /**
     * Writes TrackingSettings.enabled directly, so it takes effect with or without init.
     */
    public static void setEnabled(boolean enable) {
        TrackingSettings.enabled = enable;
    }

    /**
     * Forwards to the sink and does nothing, without an error log, when it is null.
     */
    private static void onResume() {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
        if (null != sink) {
            sink.onResume();
        }
    }

    /**
     * Reached through the tracker's afterActivityPaused callback.
     */
    private static void onPause() {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
        if (null == sink) {
            Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
            return;
        }
        sink.onPause();
    }

    /**
     * Defaults ensure to true; the purchase-style events below use this overload.
     */
    private static void sendPayload(String url, Payloads.JsonPayload payload) {
        sendPayload(url, payload, true);
    }

    /**
     * Every event path in this class ends here with this null check.
     */
    private static void sendPayload(String url, Payloads.JsonPayload payload, boolean ensure) {
        if (null == sink) {
            Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
            return;
        }
        sink.enqueue(url, payload, ensure);
    }

    /**
     * Uses ensure false and runs the validator.
     */
    public static void logMapEvent(String key, Map<String, Object> values) {
        logMapEventEx(key, values, false);
    }

    public static void logMapEventEx(String key, Map<String, Object> values, boolean ensure) {
        logMapEventChecked(key, values, ensure, true);
    }

    /**
     * checked false skips EventRules validation; the internal calls from init use that. An empty
     * key is dropped after the log line, and rejected events are logged with their key.
     */
    public static void logMapEventChecked(String key, Map<String, Object> values, boolean ensure, boolean checked) {
        if (null == sink) {
            Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
            return;
        }
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
        if (TextUtils.isEmpty(key)) {
            return;
        }
        if (checked) {
            if (!EventRules.Validator.getInstance().validateEvent(key, values)) {
                Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + key);
                return;
            }
        }

        sendPayload(StringDecoder.decode(new byte[]{}, ""), new Payloads.NamedMap(key, values), ensure);
    }


    /**
     * Passes null for all four extra fields.
     */
    public static void logEventDouble(String category, String action, String label, String order_id, String product, double value) {
        logEventDoubleWithParams(category, action, label, order_id, product, value, null, null, null, null);
    }

    /**
     * The float is widened to double, which keeps its binary value exactly: 0.1f arrives as
     * 0.10000000149011612, not 0.1.
     */
    public static void logEventFloat(String category, String action, String label, String order_id, String product, float value) {
        logEventDoubleWithParams(category, action, label, order_id, product, value, null, null, null, null);
    }

    /**
     * Each call produces two events: a JSON event from sendEventJson with ensure false, then a
     * NetworkInfo2 payload with ensure true. Unlike the keyed log methods, empty category or
     * action values are not rejected.
     */
    public static void logEventDoubleWithParams(String category, String action, String label, String order_id
            , String product, double value, String product_name, String sku, String user_id, String payment_country) {
        if (null == sink) {
            Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
            return;
        }

        Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + category
                + StringDecoder.decode(new byte[]{}, "") + action
                + StringDecoder.decode(new byte[]{}, "") + product
                + StringDecoder.decode(new byte[]{}, "")
                + value);

        // Any failure inside sendEventJson is caught there, so the NetworkInfo2 payload is still
        // sent.
        sendEventJson(action, product, value, product_name, sku, user_id, payment_country, null, null);
        sendPayload(StringDecoder.decode(new byte[]{}, ""), new Payloads.NetworkInfo2(category, action, label, order_id, product, value, product_name, sku, user_id, payment_country));
    }

    /**
     * Same two-event flow as logEventDoubleWithParams, with membership and vip_class added to both
     * payloads.
     */
    public static void logEventDoubleWithAllParams(String category, String action, String label, String order_id
            , String product, double value, String product_name, String sku
            , String user_id, String payment_country, String membership, String vip_class) {
        if (null == sink) {
            Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
            return;
        }

        Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + category
                + StringDecoder.decode(new byte[]{}, "") + action
                + StringDecoder.decode(new byte[]{}, "") + product
                + StringDecoder.decode(new byte[]{}, "") + value
                + StringDecoder.decode(new byte[]{}, "") + product_name
                + StringDecoder.decode(new byte[]{}, "") + membership);

        sendEventJson(action, product, value, product_name, sku, user_id, payment_country, membership, vip_class);
        sendPayload(StringDecoder.decode(new byte[]{}, ""), new Payloads.NetworkInfo2(category, action, label, order_id, product, value, product_name, sku, user_id, payment_country, membership, vip_class));
    }

    /**
     * JSONObject.put with a null value removes or skips that key, so absent fields are left out of
     * the JSON. put with a NaN or infinite double throws JSONException, which is caught, so no
     * JSON event is sent.
     */
    private static void sendEventJson(String action, String product, double value, String product_name, String sku, String user_id, String payment_country, String membership, String vip_class) {
        try {
            JSONObject payload = new JSONObject();
            JSONObject info = new JSONObject();
            info.put(StringDecoder.decode(new byte[]{}, ""), product);
            info.put(StringDecoder.decode(new byte[]{}, ""), action);
            info.put(StringDecoder.decode(new byte[]{}, ""), product_name);
            info.put(StringDecoder.decode(new byte[]{}, ""), sku);
            info.put(StringDecoder.decode(new byte[]{}, ""), user_id);
            info.put(StringDecoder.decode(new byte[]{}, ""), payment_country);
            info.put(StringDecoder.decode(new byte[]{}, ""), value);
            info.put(StringDecoder.decode(new byte[]{}, ""), membership);
            info.put(StringDecoder.decode(new byte[]{}, ""), vip_class);
            payload.put(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
            payload.put(StringDecoder.decode(new byte[]{}, ""), info);
            logJsonEvent(StringDecoder.decode(new byte[]{}, ""), payload);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Same as logJsonEventEx with ensure false.
     */
    public static void logJsonEvent(String key, JSONObject json) {
        logJsonEventEx(key, json, false);
    }

    /**
     * Skips the empty-key check used elsewhere, so key and json reach the payload as given.
     */
    public static void logJsonEventEx(String key, JSONObject json, boolean ensure) {
        if (null == sink) {
            Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
            return;
        }
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
        sendPayload(StringDecoder.decode(new byte[]{}, ""), new Payloads.JsonEvent(key, json), ensure);
    }

    public static void logGatedEvent(String key, String value) {
        logGatedEventEx(key, value, false);
    }

    /**
     * Pairs that validateNameValue rejects are logged with their key and dropped, never queued.
     */
    public static void logGatedEventEx(String key, String value, boolean ensure) {
        if (null == sink) {
            Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
            return;
        }
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
        if (TextUtils.isEmpty(key)) {
            return;
        }
        if (!EventRules.Validator.getInstance().validateNameValue(key, value)) {
            Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + key);
            return;
        }

        sendPayload(StringDecoder.decode(new byte[]{}, ""), new Payloads.CheckedNameValue(key, value), ensure);
    }

    public static void logJsonStringEvent(String key, String json) {
        logJsonStringEventEx(key, json, false);
    }

    /**
     * Malformed text makes the JSONObject constructor throw; the exception is printed and nothing
     * is sent. Text such as {"a":1} becomes a one-field object.
     */
    public static void logJsonStringEventEx(String key, String json, boolean ensure) {
        if (null == sink) {
            Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
            return;
        }
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
        try {
            logJsonEventEx(key, new JSONObject(json), ensure);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
