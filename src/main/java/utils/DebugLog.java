/*
 * Logging switch: every method writes to Logcat only after setEnabled(true), and all of them stay
 * silent by default because enabled starts false.
 */
package utils;

import android.util.Log;

/**
 * description: debug log 封装
 */
public class DebugLog {
  private static final String TAG = "DebugLog";
  private static boolean enabled;

  public static void setEnabled(boolean v) {
    enabled = v;
  }

  public static boolean isEnabled() {
    return enabled;
  }

  /**
   * Logs at debug level, exactly like d, under the caller's tag instead of the fixed TAG.
   */
  public static void v(String TAG, String msg) {
    if (enabled) {
      Log.d(TAG, msg);
    }
  }

  public static void d(String TAG, String msg) {
    if (enabled) {
      Log.d(TAG, msg);
    }
  }

  public static void log(String msg) {
    if (enabled) {
      Log.d(TAG, msg);
    }
  }

  /**
   * Uses the fixed TAG at error level.
   */
  public static void error(String msg) {
    if (enabled) {
      Log.e(TAG, msg);
    }
  }

}
