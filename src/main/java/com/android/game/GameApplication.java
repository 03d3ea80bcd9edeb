package com.android.game;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.util.Log;

import com.appsflyer.SdkInitializer;
import com.sdk.ks.sdktools.listeners.ApplicationListener;

import utils.AppInfo;
import platform.PlatformManager;

/**
 * The app's own Application-level listener, named by the manifest meta-data "Application" and
 * called by SDKApplication after the SDK host: it sets the game side going (platform, analytics,
 * attribution, ads, billing and the server connection).
 */
public class GameApplication implements ApplicationListener {
    private static final String TAG = "GameApplication";

    @Override
    public void attachBaseContext(Context base) {
        Log.i(TAG, "attachBaseContext");
    }

    @Override
    public void onCreate(Context context) {
        Log.i(TAG, "onCreate");
        Application application = (Application) context;
        // The SDK initializer inits the platform before anything else writes the day's first start.
        SdkInitializer.initialize(application, AppInfo.isDebug(application));
        PlatformManager.getInstance().initAnalytics(application);
        application.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                PlatformManager.getInstance().onNetworkChanged();
            }
        }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    public void onLowMemory(Application application) {
    }

    @Override
    public void onTrimMemory(Application application, int level) {
    }

    @Override
    public void onTerminate(Application application) {
    }

    @Override
    public void onConfigurationChanged(Application application, Configuration newConfig) {
    }
}
