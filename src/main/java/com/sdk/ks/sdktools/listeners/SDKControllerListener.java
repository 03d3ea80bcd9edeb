package com.sdk.ks.sdktools.listeners;

/**
 * Reports init, login and pay results back to the caller. The meaning of the string arguments is
 * not fixed here.
 */
public interface SDKControllerListener {
    void initSuccess(String str);

    void initFail(String str);

    void loginSuccess(String str);

    void loginFail(String str);

    void paySuccess(String str, String str1, String str2, String str3);

    void payFail(String str, String str1, String str2, String str3);
}
