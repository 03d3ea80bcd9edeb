package com.sdk.ks.sdktools.listeners;

/**
 * Reports init, login and pay results back to the caller.
 */
public interface SDKControllerListener {
    void initSuccess(String msg);

    void initFail(String msg);

    void loginSuccess(String msg);

    void loginFail(String msg);

    void paySuccess(String msg, String price, String extra, String productId);

    void payFail(String msg, String price, String extra, String productId);
}
