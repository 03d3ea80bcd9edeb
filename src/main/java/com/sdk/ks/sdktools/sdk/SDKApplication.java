/*
 * Application base class that runs the SDK's application-level hooks through SDKController and
 * then passes each callback on to an optional ApplicationListener. The listener's class name comes
 * from the manifest meta-data key "Application". attachBaseContext runs before onCreate, so the
 * listener is created there, and every later callback checks it for null. With no meta-data value,
 * or when SDKTool.getClass returns null, only the SDK hooks run. In each callback the super call
 * comes first, then the SDK, then the listener.
 */
package com.sdk.ks.sdktools.sdk;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;

import androidx.multidex.MultiDexApplication;

import com.sdk.ks.sdktools.listeners.ApplicationListener;
import com.sdk.ks.sdktools.log.Logger;
import com.sdk.ks.sdktools.tools.ManifestUtil;
import com.sdk.ks.sdktools.tools.SDKTool;

/**
 * 继承这个application 获得sdk的生命周期监听 + 自定义的(ApplicationListener) 监听
 */
public class SDKApplication extends MultiDexApplication {
    /**
     * Stays null unless attachBaseContext loads a class named in the meta-data.
     */
    private ApplicationListener myApplication = null;

    @Override
    public void onCreate() {
        super.onCreate();
        SDKController.Instance().appsFlyer_initApplication(this);
        if (myApplication != null) {
            myApplication.onCreate(this);
        }
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        SDKController.Instance().appsFlyer_attachBaseContext(this, base);
        // The meta-data is read twice, once for this empty check and again for the class name.
        if (TextUtils.isEmpty(ManifestUtil.Instance().getMetaString("Application"))) {
            Logger.d("没有参数无法初始化自己的Application");
        } else {
            // The result is cast directly, so a returned object that does not implement
            // ApplicationListener throws ClassCastException here.
            myApplication = (ApplicationListener) SDKTool.getClass(ManifestUtil.Instance().getMetaString("Application"));
            if (myApplication != null) {
                myApplication.attachBaseContext(base);
            }
        }
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        SDKController.Instance().appsFlyer_onTerminate(this);
        if (myApplication != null) {
            myApplication.onTerminate(this);
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        SDKController.Instance().appsFlyer_onLowMemory(this);
        if (myApplication != null) {
            myApplication.onLowMemory(this);
        }
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);

        SDKController.Instance().appsFlyer_onTrimMemory(this, level);
        if (myApplication != null) {
            myApplication.onTrimMemory(this, level);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        SDKController.Instance().appsFlyer_onConfigurationChanged(this, newConfig);
        if (myApplication != null) {
            myApplication.onConfigurationChanged(this, newConfig);
        }
    }
}
