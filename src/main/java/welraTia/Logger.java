package welraTia;

import android.util.Log;

class Logger {
    private static boolean DEBUG = true;

    public static void setDebug(boolean debug) {
        DEBUG = debug;
    }

    public static void d(String TAG, String msg) {
        if (!DEBUG) {
            return;
        }
        Log.d(TAG, msg);
    }

    public static void v(String TAG, String msg) {
        if (!DEBUG) {
            return;
        }
        Log.v(TAG, msg);
    }

    public static void e(String TAG, String msg) {
        if (!DEBUG) {
            return;
        }
        Log.e(TAG, msg);
    }
}
