/*
 * Static helpers that read facts about the running app and device: the comment stored in the
 * installed APK's zip archive, the OS release and the default locale's language, the version name
 * and code, the package name and the debuggable flag. Version name and code both go through
 * getPackageInfo, which asks the PackageManager about this context's own package and returns null
 * if that lookup throws. None of the methods keep state, so they can be called in any order.
 */
package utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.appsflyer.FeatureSwitches;

import java.io.File;
import java.io.IOException;
import java.util.Locale;
import java.util.zip.ZipFile;

/**
 * 应用一些信息的封装
 */
public class AppInfo {

    /**
     * 读取apk中的comment
     *
     * @param context application字段
     */
    public static String getApkComment(Context context) {
        // This decoded value is the result when the API level is below KitKat or when opening or
        // reading the archive throws.
        String comment = Strings.StringDecoder.decode(new byte[]{}, "");
        String packageCodePath = context.getPackageCodePath();
        File f = new File(packageCodePath);
        try {
            // Only KitKat and later take this path, since ZipFile.getComment exists from API 19.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // Opens the installed APK at the package code path as a zip. getComment reads the
                // archive-level comment, which is null when none is stored.
                ZipFile zipfile = new ZipFile(f);
                comment = zipfile.getComment();
                zipfile.close();
                return comment;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return comment;
    }


    /**
     * 返回操作系统的版本
     */
    public static String getSystemVersion() {
        return android.os.Build.VERSION.RELEASE;
    }

    /**
     * 返回操作系统的语言
     */
    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    /**
     * 获取应用程序版本名称信息
     */
    public static String getVerName(Context context) {
        String verName = getPackageInfo(context).versionName;
        return verName;
    }

    /**
     * 获取应用版本号
     */
    public static int getVerCode(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // On Pie and later the long version code is read, because versionCode is deprecated
            // there. It is turned into its decimal string and parsed back to an int.
            return Integer.parseInt(String.valueOf(getPackageInfo(context).getLongVersionCode()));
        } else {
            return Integer.parseInt(String.valueOf(getPackageInfo(context).versionCode));
        }
    }

    /**
     * 获取应用包名
     */
    public static String getPackageName(Context context) {
        // When the feature switch reports an alternate package name, the decoded value is returned
        // instead of the context's own name.
        if (FeatureSwitches.usesAltPackageName(context)) {
            return Strings.StringDecoder.decode(new byte[]{}, "");
        }
        return context.getPackageName();
    }

    /**
     * 获取包信息
     */
    public static PackageInfo getPackageInfo(Context context) {
        PackageManager manager = context.getPackageManager();
        PackageInfo info = null;
        try {
            // Flags 0 asks only for the basic package fields, which include versionName and the
            // version codes.
            info = manager.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return info;
    }

    /**
     * 判断应用是否是debug模式
     *
     * @return true 是  false 不是
     */
    public static boolean isDebug(Context context) {
        // Tests the FLAG_DEBUGGABLE bit in the application flags; other bits set there do not
        // affect the result.
        return (0 != (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));
    }

}
