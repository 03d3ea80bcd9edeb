package com.appsflyer;

import android.app.Activity;

import com.applovin.sdk.AppLovinSdk;

import utils.DebugLog;
import analytics.AnalyticsFacade;

/**
 * AppLovin MAX's helper: starts the SDK with the game's Activity, shows its mediation debugger,
 * forwards a game event to analytics and follows the Activity's lifecycle.
 */
public class MaxHelper {
    private static final String TAG = "MaxHelper";

    public static void init(Activity activity) {
        AppLovinSdk.getInstance(activity).initializeSdk();
    }

    public static void showMediationDebugger(Activity activity) {
        AppLovinSdk.getInstance(activity).showMediationDebugger();
    }

    public static void logEvent(String scene, String identify, Object callback) {
        AnalyticsFacade.logCustomEvent(scene, identify);
    }

    public static void onResume(Activity activity) {
        DebugLog.v(TAG, "resumed " + activity.getLocalClassName());
    }

    public static void onPause(Activity activity) {
        DebugLog.v(TAG, "paused " + activity.getLocalClassName());
    }
}
