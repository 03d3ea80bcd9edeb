/*
 * Wraps one cached SharedPreferences file for typed reads and writes, and adds helpers for the
 * debuggable flag, the version code and manifest meta-data. Every put and get overload goes
 * through getPreferences, which opens the file on the first call that has a non-null context and
 * reuses it afterwards. A null context makes writes do nothing and reads return the caller's
 * default.
 */
package prefs;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * preferences 数据帮助类
 */
@SuppressLint("ApplySharedPref")
public class PreferenceHelper {

    /**
     * Set once and never reset, so the file opened with the first context is used for the life of
     * the process.
     */
    private static SharedPreferences preferences;

    private synchronized static SharedPreferences getPreferences(Context app) {
        // synchronized so that two threads arriving together cannot each create and assign an
        // instance.
        if (preferences == null) {
            // The file name is the package name plus a decoded suffix; MODE_PRIVATE limits access
            // to this app's uid.
            preferences = app.getSharedPreferences(app.getPackageName() + Strings.StringDecoder.decode(new byte[]{}, ""), Context.MODE_PRIVATE);
        }
        return preferences;
    }

    /**
     * 同步存储key-int数据
     */
    public static void putAndCommitKey(Context context, String key, int data) {
        // The return happens before getPreferences, which would otherwise call
        // getSharedPreferences on null.
        if (context == null) {
            return;
        }
        // commit writes to disk before returning and blocks the caller; its boolean result is
        // dropped, so a failed write goes unreported.
        getPreferences(context).edit().putInt(key, data).commit();
    }

    /**
     * 同步存储key-float数据
     */
    public static void putAndCommitKey(Context context, String key, float data) {
        if (context == null) {
            return;
        }
        getPreferences(context).edit().putFloat(key, data).commit();
    }

    /**
     * 同步存储key-long数据
     */
    public static void putAndCommitKey(Context context, String key, long data) {
        if (context == null) {
            return;
        }
        getPreferences(context).edit().putLong(key, data).commit();
    }

    /**
     * 同步存储key-string数据
     */
    public static void putAndCommitKey(Context context, String key, String data) {
        if (context == null) {
            return;
        }
        getPreferences(context).edit().putString(key, data).commit();
    }

    /**
     * 同步存储key-boolean数据
     */
    public static void putAndCommitKey(Context context, String key, boolean data) {
        if (context == null) {
            return;
        }
        getPreferences(context).edit().putBoolean(key, data).commit();
    }

    /**
     * 根据key获取int数据
     */
    public static int getByKey(Context context, String key, int defaultValue) {
        if (context == null) {
            return defaultValue;
        }
        return getPreferences(context).getInt(key, defaultValue);
    }

    /**
     * 根据key获取float数据
     */
    public static float getByKey(Context context, String key, float defaultValue) {
        if (context == null) {
            return defaultValue;
        }
        return getPreferences(context).getFloat(key, defaultValue);
    }

    /**
     * 根据key获取long数据
     */
    public static long getByKey(Context context, String key, long defaultValue) {
        if (context == null) {
            return defaultValue;
        }
        return getPreferences(context).getLong(key, defaultValue);
    }

    /**
     * 根据key获取string数据
     */
    public static String getByKey(Context context, String key, String defaultValue) {
        if (context == null) {
            return defaultValue;
        }
        return getPreferences(context).getString(key, defaultValue);
    }

    /**
     * 根据key获取boolean数据
     */
    public static Boolean getByKey(Context context, String key, Boolean defaultValue) {
        if (context == null) {
            return defaultValue;
        }
        // The Boolean default is unboxed for getBoolean, so a null default throws
        // NullPointerException once a context is given.
        return getPreferences(context).getBoolean(key, defaultValue);
    }

    /**
     * 是否为可调试包
     */
    public static boolean isDebug(Context context) {
        ApplicationInfo info = context.getApplicationInfo();
        return (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * 获取版本信息
     */
    public static int getVerCode(Context context) {
        // From API 28, getLongVersionCode also carries versionCodeMajor in its upper 32 bits;
        // older releases read the int versionCode field.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Integer.parseInt(String.valueOf(getPackageInfo(context).getLongVersionCode()));
        } else {
            return Integer.parseInt(String.valueOf(getPackageInfo(context).versionCode));
        }
    }

    /**
     * 获取packageinfo信息
     */
    public static PackageInfo getPackageInfo(Context context) {
        PackageManager pm = context.getPackageManager();
        PackageInfo info = null;
        try {
            info = pm.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // When the package is not found, the trace is printed and null is returned.
            e.printStackTrace();
        }
        return info;
    }

    /**
     * 获取AndroidManifest application 中 meta-data 标签数据
     * @param key meta-data 标签 key
     */
    public static String getMetaData(Context context, String key) {
        try {
            PackageManager manager = context.getPackageManager();
            ApplicationInfo info = manager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // metaData is null when the manifest has no meta-data, and the resulting
            // NullPointerException lands in the catch below; a missing key returns null, not an
            // empty string.
            return info.metaData.getString(key);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

}
