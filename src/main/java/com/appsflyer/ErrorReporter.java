package com.appsflyer;

import android.app.Activity;
import android.util.Log;

/**
 * The game's error reports: each one goes to the error log with the Activity in front, if any (the
 * reporting service it would go to is not in the tree).
 */
public class ErrorReporter {
    private static final String TAG = "ErrorReport";
    private static String screen = "";

    public static void reportError(String errorInfo) {
        Log.e(TAG, screen + ": " + errorInfo);
    }

    public static void onResume(Activity activity) {
        screen = activity.getClass().getSimpleName();
    }

    public static void onPause(Activity activity) {
        screen = "";
    }
}
