package settings;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.appsflyer.AppState;

/**
 * The SDK's settings, read from the application's manifest meta-data (a setting that is not there
 * is off).
 */
public class SdkSettings {
    private static final SdkSettings INSTANCE = new SdkSettings();

    public static SdkSettings getInstance() {
        return INSTANCE;
    }

    // Event tracking stops when the game server's connection is lost (connection.ReconnectManager).
    public boolean disableTrackingWhenOffline() {
        try {
            Context context = AppState.getContext();
            Bundle metaData = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            return metaData != null && metaData.getBoolean("sdk.disableTrackingWhenOffline");
        } catch (Exception e) {
            return false;
        }
    }
}
