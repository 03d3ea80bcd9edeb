package com.sdk.ks.sdktools.log;

import android.util.Log;

import com.sdk.ks.sdktools.log.common.FLoggerConstant;
import com.sdk.ks.sdktools.log.common.FLoggerConvert;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 格式化日志: "%s" 格式的日志, 由 Config.json 的 isDebug 开关
 */
public class FloggerPlus {

    private static boolean allowLog = true;

    public static void init(boolean debug) {
        allowLog = debug;
    }

    public static void d(String format, Object... args) {
        if (allowLog) {
            Log.d(FLoggerConstant.TAG, format(format, args));
        }
    }

    public static void i(String format, Object... args) {
        if (allowLog) {
            Log.i(FLoggerConstant.TAG, format(format, args));
        }
    }

    public static void e(Object object) {
        if (allowLog) {
            if (object instanceof Throwable) {
                Log.e(FLoggerConstant.TAG, String.valueOf(((Throwable) object).getMessage()), (Throwable) object);
            } else {
                Log.e(FLoggerConstant.TAG, FLoggerConvert.objectToString(object));
            }
        }
    }

    public static void json(String json) {
        if (!allowLog) {
            return;
        }
        try {
            String text = json == null ? "null" : json.trim();
            if (text.startsWith("[")) {
                text = new JSONArray(text).toString(4);
            } else if (text.startsWith("{")) {
                text = new JSONObject(text).toString(4);
            }
            Log.d(FLoggerConstant.TAG, text);
        } catch (JSONException e) {
            Log.e(FLoggerConstant.TAG, "Invalid Json: " + json);
        }
    }

    private static String format(String format, Object... args) {
        if (args == null || args.length == 0) {
            return format;
        }
        Object[] strings = new Object[args.length];
        for (int i = 0; i < args.length; i++) {
            strings[i] = FLoggerConvert.objectToString(args[i]);
        }
        return String.format(format, strings);
    }
}
