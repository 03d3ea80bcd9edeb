package com.appsflyer;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * The app's feature switches, read from the application's manifest meta-data (a switch that is
 * not there is off).
 */
public class FeatureSwitches {

    // The app reports the alternate package name instead of its own (utils.AppInfo).
    public static boolean usesAltPackageName(Context context) {
        return isOn(context, "feature.altPackageName");
    }

    // Ads run (ads.AdsManager).
    public static boolean adsEnabled() {
        return isOn(AppState.getContext(), "feature.ads");
    }

    // The network optimiser runs (NetOptCtrl).
    public static boolean netOptEnabled() {
        return isOn(AppState.getContext(), "feature.netOpt");
    }

    // The platform runs in internal mode (platform.PlatformManager).
    public static boolean internalMode() {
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
