package com.android.game;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.sdk.ks.sdktools.listeners.SDKControllerListener;
import com.sdk.ks.sdktools.sdk.SDKController;

/**
 * The game's launcher Activity: starts the SDK host and forwards its lifecycle to it.
 */
public class MainActivity extends Activity {
    private static final String TAG = "MainActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SDKController.Instance().appsFlyer_init(this, new SDKControllerListener() {
            @Override
            public void initSuccess(String str) {
                Log.i(TAG, "initSuccess " + str);
            }

            @Override
            public void initFail(String str) {
                Log.i(TAG, "initFail " + str);
            }

            @Override
            public void loginSuccess(String str) {
                Log.i(TAG, "loginSuccess " + str);
            }

            @Override
            public void loginFail(String str) {
                Log.i(TAG, "loginFail " + str);
            }

            @Override
            public void paySuccess(String str, String str1, String str2, String str3) {
                Log.i(TAG, "paySuccess " + str + " " + str1 + " " + str2 + " " + str3);
            }

            @Override
            public void payFail(String str, String str1, String str2, String str3) {
                Log.i(TAG, "payFail " + str + " " + str1 + " " + str2 + " " + str3);
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        SDKController.Instance().appsFlyer_onStart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        SDKController.Instance().appsFlyer_onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        SDKController.Instance().appsFlyer_onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        SDKController.Instance().appsFlyer_onStop(this);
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
