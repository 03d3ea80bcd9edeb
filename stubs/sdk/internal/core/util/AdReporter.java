package sdk.internal.core.util;

import android.content.Context;
import android.util.Log;

import com.torrono.sdk.response.AdContent;

import org.json.JSONObject;

import java.util.HashMap;

import app.ads.core.util.NetworkUtils;

/** Stand-in for the FlatAds SDK's event reporter: each event it would send to the ad service is recorded in the log (tag FlatAdReporter). */
public class AdReporter {
    public static void reportEvent(AdContent content, Context context, String isVideo, String extra, String action, String adType) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("act", action);
        map.put("is_video", isVideo);
        map.put("ad_type", adType);
        addAdParams(map, content, context);
        addContentParams(map, content);
        sendEvent(map, context);
    }

    public static void reportVideoEvent(AdContent content, String event, Context context, String adType) {
        reportEvent(content, context, "1", null, event, adType);
    }

    public static void reportPlayFailed(AdContent content, Context context, String adType) {
        reportEvent(content, context, "1", null, "play_failed", adType);
    }

    public static void reportShow(AdContent content, Context context, String adType) {
        reportEvent(content, context, "0", null, "show", adType);
    }

    public static void reportComplete(AdContent content, Context context, String adType) {
        reportEvent(content, context, "0", null, "complete", adType);
    }

    public static void addAdParams(HashMap<String, Object> map, AdContent content, Context context) {
        map.put("req_id", content.req_id);
        map.put("net", NetworkUtils.getNetworkType(context));
    }

    public static void addContentParams(HashMap<String, Object> map, AdContent content) {
        map.put("show_type", content.show_type);
    }

    public static void sendEvent(HashMap<String, Object> map, Context context) {
        Log.i("FlatAdReporter", new JSONObject(map).toString());
    }
}
