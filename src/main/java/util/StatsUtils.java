package util;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/** Umeng counting events whose value is held under a cap. */
public class StatsUtils {
    public static void onEventValueBounded(Context context, String eventId, Map<String, String> map, int value, int max) {
        MobclickAgent.onEventValue(context, eventId, map == null ? new HashMap<String, String>() : map, Math.min(value, max));
    }
}
