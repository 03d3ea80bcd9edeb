package com.appsflyer;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * The app's feature switches, read from the application's manifest meta-data (a switch that is
 * not there is off).
 */
public class FeatureSwitches {

    // The app reports the alternate package name instead of its own (FenveTor.AppInfo).
    public static boolean QcjUOWk_qcat(Context context) {
        return isOn(context, "feature.altPackageName");
    }

    // Ads run (ads.AdsManager).
    public static boolean e8YuNPD_qcat() {
        return isOn(AppState.getContext(), "feature.ads");
    }

    // The network optimiser runs (NetOptCtrl).
    public static boolean jallaVik() {
        return isOn(AppState.getContext(), "feature.netOpt");
    }

    // The platform runs in internal mode (platform.PlatformManager).
    public static boolean rZOqOOX_qcat() {
        return isOn(AppState.getContext(), "feature.internalMode");
    }

    private static boolean isOn(Context context, String key) {
        try {
            Bundle metaData = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            return metaData != null && metaData.getBoolean(key);
        } catch (Exception e) {
            return false;
        }
    }
}
