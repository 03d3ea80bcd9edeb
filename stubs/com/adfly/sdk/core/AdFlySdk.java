package com.adfly.sdk.core;

import android.app.Application;
import android.content.Context;

import app.sdk.init.InitRetryManager;
import app.sdk.init.SdkInitializer;

/**
 * Stand-in for the AdFly SDK's entry: it registers the app through the SDK's own InitRetryManager
 * (against the stand-in API) and tells the listener when that has succeeded.
 */
public class AdFlySdk {
    private static final AdFlySdk INSTANCE = new AdFlySdk();
    Context context;
    private AppLifecycle appLifecycle;

    public static AdFlySdk getInstance() {
        return INSTANCE;
    }

    public static void initialize(Context context, SdkConfiguration configuration, SdkInitializationListener listener) {
        INSTANCE.context = context.getApplicationContext();
        INSTANCE.appLifecycle = new AppLifecycle((Application) INSTANCE.context);
        new InitRetryManager(INSTANCE.context, configuration, new SdkInitializer(listener)).requestInit();
    }

    public AppLifecycle getAppLifecycle() {
        return appLifecycle;
    }

    public Context getContext() {
        return context;
    }
}
