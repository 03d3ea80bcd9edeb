package com.sdk.ks.sdktools.listeners.login;

import android.app.Activity;

/**
 * <b>登录监听</b>
 */
public interface LoginListener {
    //登录
    void login(Activity activity);
    //分享
    void share();
}
