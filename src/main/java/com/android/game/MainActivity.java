package com.android.game;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;

import com.sdk.ks.sdktools.listeners.SDKControllerListener;
import com.sdk.ks.sdktools.sdk.SDKController;

import org.cocos2dx.lib.Cocos2dxActivity;

import ads.bridge.CurrentActivityHolder;
import app.bridge.Cocos2dJsBridge;
import platform.PlatformManager;

/**
 * The game's launcher Activity: starts the SDK host, hands the game side its JS bridge and ad
 * frame, and forwards its lifecycle to the SDK host, the platform and the game side.
 */
public class MainActivity extends Cocos2dxActivity {
    private static final String TAG = "MainActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        SDKController.Instance().appsFlyer_init(this, new SDKControllerListener() {
            @Override
            public void initSuccess(String msg) {
                Log.i(TAG, "initSuccess " + msg);
            }

            @Override
            public void initFail(String msg) {
                Log.i(TAG, "initFail " + msg);
            }

            @Override
            public void loginSuccess(String msg) {
                Log.i(TAG, "loginSuccess " + msg);
            }

            @Override
            public void loginFail(String msg) {
                Log.i(TAG, "loginFail " + msg);
            }

            @Override
            public void paySuccess(String msg, String price, String extra, String productId) {
                Log.i(TAG, "paySuccess " + msg + " " + price + " " + extra + " " + productId);
            }

            @Override
            public void payFail(String msg, String price, String extra, String productId) {
                Log.i(TAG, "payFail " + msg + " " + price + " " + extra + " " + productId);
            }
        });
        PlatformManager.getInstance().onActivityCreated(this, savedInstanceState);
        CurrentActivityHolder.getInstance().init(this, new Cocos2dJsBridge(), (ViewGroup) findViewById(R.id.ad_frame));
        CurrentActivityHolder.getInstance().onActivityCreated(this, savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        SDKController.Instance().appsFlyer_onStart(this);
        CurrentActivityHolder.getInstance().onActivityStarted(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        SDKController.Instance().appsFlyer_onResume(this);
        // in the foreground first, so that what hears the platform's resume may connect
        CurrentActivityHolder.getInstance().onActivityResumed(this);
        PlatformManager.getInstance().onActivityResumed(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        SDKController.Instance().appsFlyer_onPause(this);
        PlatformManager.getInstance().onActivityPaused(this);
        CurrentActivityHolder.getInstance().onActivityPaused(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        SDKController.Instance().appsFlyer_onStop(this);
        CurrentActivityHolder.getInstance().onActivityStopped(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        SDKController.Instance().appsFlyer_onRestart(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SDKController.Instance().appsFlyer_onDestroy(this);
        PlatformManager.getInstance().onActivityDestroyed(this);
        CurrentActivityHolder.getInstance().onActivityDestroyed(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        SDKController.Instance().appsFlyer_onNewIntent(this, intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SDKController.Instance().appsFlyer_onActivityResult(this, requestCode, resultCode, data);
        CurrentActivityHolder.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        SDKController.Instance().appsFlyer_onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        SDKController.Instance().appsFlyer_onWindowFocusChanged(this, hasFocus);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        SDKController.Instance().appsFlyer_onConfigurationChanged(this, newConfig);
    }
}
