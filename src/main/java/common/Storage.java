/*
 * Wraps one lazily created SharedPreferences file, named from the package name plus a decoded
 * suffix, behind typed put and get helpers, and adds JSON put helpers that print and swallow
 * JSONException. Each put writes synchronously through commit, and each get returns the default
 * when the context is null. The first context that reaches getPrefs fixes the preferences instance
 * for all later calls, whatever context they pass.
 */
package common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Silences the lint warning about commit, which every put here uses, so a write is on disk before
 * the call returns.
 */
@SuppressLint("ApplySharedPref")
public class Storage {
    private static SharedPreferences prefs;

    /**
     * synchronized so the null check and the assignment happen as one step when several threads
     * make the first call together.
     */
    private static synchronized SharedPreferences getPrefs(Context context) {
        if (prefs == null) {
            prefs = context.getSharedPreferences(context.getPackageName() + Strings.StringDecoder.decode(new byte[]{}, ""), Context.MODE_PRIVATE);
        }
        return prefs;
    }

    /**
     * A null context drops the write without error, and the boolean returned by commit is ignored,
     * so a failed write goes unreported.
     */
    public static void putAndCommitKey(Context context, String key, int value) {
        if (context == null) {
            return;
        }
        getPrefs(context).edit().putInt(key, value).commit();
    }

    public static void putAndCommitKey(Context context, String key, float value) {
        if (context == null) {
            return;
        }
        getPrefs(context).edit().putFloat(key, value).commit();
    }

    public static void putAndCommitKey(Context context, String key, long value) {
        if (context == null) {
            return;
        }
        getPrefs(context).edit().putLong(key, value).commit();
    }

    public static void putAndCommitKey(Context context, String key, String value) {
        if (context == null) {
            return;
        }
        getPrefs(context).edit().putString(key, value).commit();
    }

    public static void putAndCommitKey(Context context, String key, boolean value) {
        if (context == null) {
            return;
        }
        getPrefs(context).edit().putBoolean(key, value).commit();
    }

    /**
     * Like the float and Boolean getters, this lets ClassCastException escape when the key holds
     * another type; only the long and String getters catch it.
     */
    public static int getByKey(Context context, String key, int defValue) {
        if (context == null) {
            return defValue;
        }
        return getPrefs(context).getInt(key, defValue);
    }

    public static float getByKey(Context context, String key, float defValue) {
        if (context == null) {
            return defValue;
        }
        return getPrefs(context).getFloat(key, defValue);
    }

    public static long getByKey(Context context, String key, long defValue) {
        if (context == null) {
            return defValue;
        }
        try {
            return getPrefs(context).getLong(key, defValue);
        } catch (ClassCastException e) {
            // the hidden keys all read alike, so the key may hold a value of another type
            return defValue;
        }
    }

    public static String getByKey(Context context, String key, String defValue) {
        if (context == null) {
            return defValue;
        }
        try {
            return getPrefs(context).getString(key, defValue);
        } catch (ClassCastException e) {
            // the hidden keys all read alike, so the key may hold a value of another type
            return defValue;
        }
    }

    /**
     * With a non-null context, defValue is unboxed for getBoolean, so it must not be null; with a
     * null context it is returned as given, null included.
     */
    public static Boolean getByKey(Context context, String key, Boolean defValue) {
        if (context == null) {
            return defValue;
        }
        return getPrefs(context).getBoolean(key, defValue);
    }

    /**
     * Tests the debuggable bit of the application flags, e.g. flags with FLAG_DEBUGGABLE set give
     * true; unlike the other helpers, it has no null check, so a null context throws.
     */
    public static boolean isDebug(Context context) {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * Each putJsonValue overload only prints the stack trace on JSONException, so the caller never
     * learns of the failure and the object keeps its previous content for that key.
     */
    public static void putJsonValue(JSONObject jsonObject, String key, Object object) {
        try {
            jsonObject.put(key, object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * In org.json, putting a null value removes the key rather than storing a null.
     */
    public static void putJsonValue(JSONObject jsonObject, String key, String object) {
        try {
            jsonObject.put(key, object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    public static void putJsonValue(JSONObject jsonObject, String key, boolean object) {
        try {
            jsonObject.put(key, object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void putJsonValue(JSONObject jsonObject, String key, long object) {
        try {
            jsonObject.put(key, object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void putJsonValue(JSONObject jsonObject, String key, int object) {
        try {
            jsonObject.put(key, object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * org.json rejects NaN and infinite doubles with JSONException, which is caught here, so such
     * a value is never written.
     */
    public static void putJsonValue(JSONObject jsonObject, String key, double object) {
        try {
            jsonObject.put(key, object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
