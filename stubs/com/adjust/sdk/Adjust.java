package com.adjust.sdk;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Adjust attribution SDK (its v4 API, as the app calls it). It keeps the config
 * it is started with, records the events it is given and whether the app is in front, and hands
 * an attribution to the app's listener when one arrives through {@link #setAttribution}.
 */
public class Adjust {
    public static AdjustConfig config;
    public static final List<AdjustEvent> events = new ArrayList<>();
    public static boolean resumed;
    private static AdjustAttribution attribution;

    public static void onCreate(AdjustConfig adjustConfig) {
        config = adjustConfig;
        Log.v("Adjust", "started for " + adjustConfig.appToken);
    }

    public static void trackEvent(AdjustEvent event) {
        events.add(event);
        Log.v("Adjust", "event " + event.eventToken + " " + event.revenue + " " + event.currency + " " + event.orderId);
    }

    public static AdjustAttribution getAttribution() {
        return attribution;
    }

    public static String getSdkVersion() {
        return "stand-in";
    }

    public static void onResume() {
        resumed = true;
    }

    public static void onPause() {
        resumed = false;
    }

    /** The attribution arriving from Adjust's side: kept, and passed to the started app's listener. */
    public static void setAttribution(AdjustAttribution value) {
        attribution = value;
        if (config != null && config.listener != null) {
            config.listener.onAttributionChanged(value);
        }
    }
}
