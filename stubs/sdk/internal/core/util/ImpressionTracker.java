package sdk.internal.core.util;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for the FlatAds SDK: third-party impression links it would call are recorded in the log (tag ImpressionTracker). */
public class ImpressionTracker {
    public static Map<String, Integer> reportFlags = new HashMap<>();

    public static void track(String key, String url, Runnable done) {
        Log.i("ImpressionTracker", key + " " + url);
    }
}
