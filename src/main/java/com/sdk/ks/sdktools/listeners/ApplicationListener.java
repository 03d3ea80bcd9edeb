/*
 * Callback contract mirroring Application lifecycle events: base context attach, creation, memory
 * pressure with a trim level, termination and configuration changes.
 */
package com.sdk.ks.sdktools.listeners;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

public interface ApplicationListener {
    void attachBaseContext(Context base);

    void onCreate(Context context);

    void onLowMemory(Application application);

    void onTrimMemory(Application application,int level);

    void onTerminate(Application application);

    void onConfigurationChanged(Application application, Configuration newConfig);
}
