/*
 * Login entry point for the host: login asks KSLoginServer for a KS login, and share does nothing.
 */
package com.sdk.ks.kssdk;

import android.app.Activity;

import com.sdk.ks.kssdk.service.KSLoginServer;
import com.sdk.ks.sdktools.listeners.login.LoginListener;

public class KSLogin implements LoginListener {

    @Override
    public void login(Activity activity) {
        KSLoginServer.Instance().initLogin();
    }

    @Override
    public void share() {

    }
}
