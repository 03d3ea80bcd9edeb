/*
 * Callback contract mirroring Activity and Application lifecycle, result and permission events.
 * Each method receives the Activity or Application concerned, so one implementation can serve
 * several of them. Overloads separate the activity and application variants of onCreate,
 * onTerminate and onConfigurationChanged.
 */
package com.sdk.ks.sdktools.listeners;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface GlobalListener {

    /**
     * Only this activity-level onCreate receives the SDKControllerListener that reports init,
     * login and pay results.
     */
    void onCreate(Activity activity, SDKControllerListener sdkControllerListener);
    void onCreate(Application application);
    void onStart(Activity activity);
    void onResume(Activity activity);
    void onPause(Activity activity);
    void onStop(Activity activity);
    void onDestroy(Activity activity);
    void onLowMemory(Application application);
    void onTrimMemory(Application application,int level);
    void onRestart(Activity activity);
    void onWindowFocusChanged(Activity activity, boolean hasFocus);
    void onTerminate(Activity activity);
    void onTerminate(Application application);
    void attachBaseContext(Application application,Context base);
    void onConfigurationChanged(Activity activity, Configuration newConfig);
    void onConfigurationChanged(Application application,Configuration newConfig);
    /**
     * Parameters follow Activity.onActivityResult; data may be null.
     */
    void onActivityResult(Activity activity,int requestCode, int resultCode, @Nullable Intent data);
    void onRequestPermissionsResult(Activity activity, int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults);
    void onNewIntent(Activity activity,Intent intent);
}
