package com.adfly.sdk.core;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/** Stand-in for the AdFly SDK: whether one of the app's activities is started. */
public class AppLifecycle implements Application.ActivityLifecycleCallbacks {
    private int started;

    AppLifecycle(Application application) {
        application.registerActivityLifecycleCallbacks(this);
    }

    public boolean isAppInForground() {
        return started > 0;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        started++;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        started--;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
