/*
 * Listens for connectivity broadcasts and, once any network is connected, runs the SDK's activity
 * initialization again through InitController, using the activity and listener stored earlier by
 * SDKController.appsFlyer_init. The stored values live on the shared Instance() object, not on the
 * receiver object the system creates from the manifest, so that receiver still sees what the
 * setter stored. The rerun happens only when the stored activity and listener are both non-null,
 * the SDK config's isNetWorkStateReceiver flag is set, and InitController.isInitActivity is true.
 * API 21 and above scan every network, while older releases check only the Wi-Fi and mobile types.
 */
package com.sdk.ks.sdktools.sdk;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;

import com.sdk.ks.sdktools.listeners.SDKControllerListener;
import com.sdk.ks.sdktools.log.FloggerPlus;

/**
 * 网络状态监听器
 * <p>
 * 在Manifast配置：
 * <receiver
 * android:name="com.sdk.ks.sdktools.sdk.NetWorkStateReceiver"
 * android:enabled="true"
 * android:exported="true">
 * <intent-filter>
 * <action android:name="android.net.conn.CONNECTIVITY_CHANGE" />
 * </intent-filter>
 * </receiver>
 */
public class NetWorkStateReceiver extends BroadcastReceiver {
    /**
     * Created on the first Instance() call; both the setter and onReceive read and write their
     * fields through it.
     */
    private static NetWorkStateReceiver instance;
    private SDKControllerListener listener = null;
    private Activity activity = null;

    public static NetWorkStateReceiver Instance() {
        if (instance == null) {
            instance = new NetWorkStateReceiver();
        }
        return instance;
    }

    /**
     * Called from SDKController.appsFlyer_init. It writes to Instance() rather than this, so the
     * values stay on the shared object.
     */
    protected void setSdkControllerListener(Activity activity, SDKControllerListener listener) {
        Instance().activity = activity;
        Instance().listener = listener;
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        // getAllNetworks is available from API 21, so newer releases check every network and older
        // ones fall back to the two typed lookups below.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Boolean flag = false;
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // The loop stops at the first connected network; with no networks at all, flag stays
            // false and only the no-network line is logged.
            for (Network info : manager.getAllNetworks()) {
                if (manager.getNetworkInfo(info).isConnected()) {
                    flag = true;
                    break;
                }
            }

            if (flag) {
                FloggerPlus.d("有网络 onReceive: ");
                // Both values are set only by setSdkControllerListener, so before appsFlyer_init
                // has run a connection change only logs.
                if (Instance().activity != null && Instance().listener != null) {
                    // appsFlyer_init sets isInitActivity after its own first initActivity call, so
                    // from then on each connected broadcast repeats initActivity while the config
                    // flag stays on.
                    if (InitController.Instance().getSdkConfig().isNetWorkStateReceiver
                            && InitController.Instance().isInitActivity) {
                        FloggerPlus.d("通过网络状态初始化");
                        InitController.Instance().initActivity(Instance().activity, Instance().listener);
                    }
                }
            } else {
                FloggerPlus.d(" 无网络 onReceive: ");
            }

        } else {

            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Boolean wifi, mobile;
            // Either type counts as connected; the three true branches below reduce to wifi ||
            // mobile.
            // A device without the radio has no info for its type, e.g. a Wi-Fi-only tablet.
            NetworkInfo wifiInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo mobileInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            wifi = wifiInfo != null && wifiInfo.isConnected();
            mobile = mobileInfo != null && mobileInfo.isConnected();
            Boolean flag;
            if (wifi && mobile) {
                flag = true;
            } else if (wifi && !mobile) {
                flag = true;
            } else if (!wifi && mobile) {
                flag = true;
            } else {
                flag = false;
            }
            // Same gate as the API 21 branch above.
            if (flag) {
                FloggerPlus.d("有网络 onReceive: ");
                if (Instance().activity != null && Instance().listener != null) {
                    if (InitController.Instance().getSdkConfig().isNetWorkStateReceiver
                            && InitController.Instance().isInitActivity) {
                        FloggerPlus.d("通过网络状态初始化");
                        InitController.Instance().initActivity(Instance().activity, Instance().listener);
                    }
                }
            } else {
                FloggerPlus.d(" 无网络 onReceive: ");
            }
        }
    }


}
