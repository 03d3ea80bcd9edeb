/*
 * Typed get and set wrapper over the private preferences file "qianxi_sdk_sp". getPreferences
 * opens the file and lazily creates the shared AesUtil. The secure string methods pass values
 * through that AesUtil, and the others store values as given. Missing keys read back as 0, 0L,
 * false or "". Only the string methods check for a null context; the int, long and boolean methods
 * need a non-null one.
 */
package com.sdk.ks.kssdk.os.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import cn.kkk.sdk.util.AesUtil;

import com.sdk.ks.sdktools.log.Logger;

public class SpUtils {


    /**
     * Created once on first use and shared by every secure read and write.
     */
    private static AesUtil aesUtil;

    private static SharedPreferences getPreferences(Context context) {
        if(context==null){
            return null;
        }
        SharedPreferences preferences = context.getSharedPreferences("qianxi_sdk_sp", Context.MODE_PRIVATE);
        // setSecureStringValue relies on this line having run, because it uses aesUtil right after
        // getPreferences with no null check of its own.
        if (aesUtil == null) aesUtil = new AesUtil();
        return preferences;
    }

    public static void setIntValue(Context context, String key, int value) {
        // The key and the plain value are logged under the tag "sendLog" on every set.
        Logger.d("set key:" + key + ",value:" + value,"sendLog");
        SharedPreferences preferences = getPreferences(context);
        Editor editor = preferences.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public static void setLongValue(Context context, String key, long value) {
        SharedPreferences sp = getPreferences(context);
        Editor editor = sp.edit();
        editor.putLong(key, value);
        editor.commit();
    }

    public static long getLongValue(Context context, String key) {
        return getPreferences(context).getLong(key, 0L);
    }

    public static void setSecureStringValue(Context context, String key, String value) {
        SharedPreferences preferences = getPreferences(context);
        if(preferences==null){
            return;
        }
        Editor editor = preferences.edit();
        // The value is stored only in encrypted form, so it must be read back with
        // getSecureStringValue, not getStringValue.
        String desString = aesUtil.getEncString(value);
        editor.putString(key, desString);
        editor.commit();
    }

    public static void setStringValue(Context context, String key, String value) {
        Logger.d("set key:" + key + ",value:" + value,"sendLog");
        SharedPreferences preferences = getPreferences(context);
        if(preferences==null){
            return;
        }
        Editor editor = preferences.edit();
        editor.putString(key, value);
        editor
                .commit();
    }


    public static void setBooleanValue(Context context, String key, Boolean value) {
        SharedPreferences preferences = getPreferences(context);
        Editor editor = preferences.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public static Boolean getBooleanValue(Context context, String key) {
        boolean value = getPreferences(context).getBoolean(key, false);

        return value;
    }
    public static int getIntValue(Context context, String key) {
        int value = getPreferences(context).getInt(key, 0);
        Logger.d("get key:" + key + ",value:" + value,"sendLog");

        return value;
    }

    public static String getSecureStringValue(Context context, String key) {

        // Creating aesUtil here as well lets a secure read work even before any other method has
        // run.
        if (aesUtil == null) aesUtil = new AesUtil();

        if(getPreferences(context)==null){
            return "";
        }
        // A missing key gives "", which is still passed through getDesString.
        String desString = aesUtil.getDesString(getPreferences(context).getString(key, ""));
        return desString;
    }

    public static String getStringValue(Context context, String key) {
        if(getPreferences(context)==null){
            return "";
        }
        // This returns the stored text as is, so a value saved by setSecureStringValue comes back
        // still encrypted.
        String value = getPreferences(context).getString(key, "");
        Logger.d("get key:" + key + ",value:" + value,"sendLog");

        return value;
    }
}
