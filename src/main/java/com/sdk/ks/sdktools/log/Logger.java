/*
 * Writes debug-level messages to Android logcat only while the shared static DEBUG flag is on.
 * Arrays become a bracketed list of their elements, and any other object becomes its string form.
 * init sets the default tag and the flag for all later calls. The second d overload logs under a
 * tag the caller passes in, instead of the stored one.
 */
package com.sdk.ks.sdktools.log;

import android.util.Log;

import java.lang.reflect.Array;

/**
 * 日志
 */
public class Logger {

    /**
     * Public and mutable, so any code can switch logging on or off; it stays true until init sets
     * it.
     */
    public static boolean DEBUG = true;
    private static String TAG = "DEBUG";

    public static void init(String tag, boolean debug) {
        TAG = tag;
        DEBUG = debug;
    }

    public static void d(Object content)
    {
        if (DEBUG)
        {
            // A null content is still logged, as the text null, rather than skipped.
            String str = "null";
            if (content != null)
            {
                Class<?> type = content.getClass();
                if (type.isArray())
                {
                    // Arrays print element by element, e.g. new int[]{1,2} gives int[] [ 1, 2 ];
                    // Array.get boxes primitives, so arrays of any element type work here.
                    StringBuilder builder = new StringBuilder(type.getSimpleName());
                    builder.append(" [ ");
                    int len = Array.getLength(content);
                    for (int i = 0; i < len; i++)
                    {
                        if (i != 0)
                        {
                            builder.append(", ");
                        }
                        builder.append(Array.get(content, i));
                    }
                    builder.append(" ]");
                    str = builder.toString();
                } else
                {
                    str = (content + "");
                }
            }
            Log.d(TAG, str);
        }
    }

    public static void d(Object content, String tag)
    {
        if (DEBUG)
        {
            String str = "null";
            if (content != null)
            {
                Class<?> type = content.getClass();
                if (type.isArray())
                {
                    StringBuilder builder = new StringBuilder(type.getSimpleName());
                    builder.append(" [ ");
                    int len = Array.getLength(content);
                    for (int i = 0; i < len; i++)
                    {
                        if (i != 0)
                        {
                            builder.append(", ");
                        }
                        builder.append(Array.get(content, i));
                    }
                    builder.append(" ]");
                    str = builder.toString();
                } else
                {
                    str = (content + "");
                }
            }
            Log.d(tag, str);
        }
    }
}
