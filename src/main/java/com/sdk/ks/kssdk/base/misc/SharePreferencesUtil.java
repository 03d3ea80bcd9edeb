/*
 * Static helpers that read and write string, long and int values in one private SharedPreferences
 * file named by USER_INFO, fetched anew on each call. Writes use commit, which saves
 * synchronously, and only setString returns its success flag. Reads of absent keys give an empty
 * string for strings and 0 for numbers.
 */
package com.sdk.ks.kssdk.base.misc;

import android.content.Context;
import android.content.SharedPreferences;

public class SharePreferencesUtil {


    private static final String USER_INFO = "naf_user_shell";


    /**
     * Key constant for callers, since every method here accepts any key.
     */
    public static final String UUID = "UUID";

    public static final String SERIAL = "SERIAL";


    /**
     * Returns the result of commit, which is true when the value reached storage.
     */
    public static boolean setString(Context ct, String key, String value) {
        SharedPreferences sp = ct.getSharedPreferences(USER_INFO,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key, value);
        return editor.commit();
    }

    public static String getString(Context ct, String key) {
        SharedPreferences sp = ct.getSharedPreferences(USER_INFO,
                Context.MODE_PRIVATE);
        return sp.getString(key, "");
    }

    public static void setLong(Context ct, String key, long value) {
        SharedPreferences sp = ct.getSharedPreferences(USER_INFO,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putLong(key, value);
        // commit blocks until the value is written, and its result is dropped here.
        editor.commit();
    }

    public static long getLong(Context ct, String key) {
        SharedPreferences sp = ct.getSharedPreferences(USER_INFO,
                Context.MODE_PRIVATE);
        // A stored 0 and an absent key both read back as 0.
        return sp.getLong(key, 0);
    }

    public static void setInt(Context ct, String key, int value) {
        SharedPreferences sp = ct.getSharedPreferences(USER_INFO,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public static int getInt(Context ct, String key) {
        SharedPreferences sp = ct.getSharedPreferences(USER_INFO,
                Context.MODE_PRIVATE);
        return sp.getInt(key, 0);
    }
}
