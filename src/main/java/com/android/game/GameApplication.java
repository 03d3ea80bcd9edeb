package com.android.game;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;

import com.sdk.ks.sdktools.listeners.ApplicationListener;

/**
 * The app's own Application-level listener, named by the manifest meta-data "Application" and
 * called by SDKApplication after the SDK host.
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
    public void onConfigurationChanged(Application a, Configuration newConfig) {
    }
}
