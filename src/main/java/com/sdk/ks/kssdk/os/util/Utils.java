package com.sdk.ks.kssdk.os.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * Facts about other installed apps.
 */
public class Utils {

    public static boolean isPackageInstalled(Context context, String packageName) {
        return getNameCode(context, packageName) != null;
    }

    /**
     * {versionName, versionCode} of the package, or null when it isn't installed.
     */
    public static String[] getNameCode(Context context, String packageName) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            return new String[]{info.versionName, String.valueOf(info.versionCode)};
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
