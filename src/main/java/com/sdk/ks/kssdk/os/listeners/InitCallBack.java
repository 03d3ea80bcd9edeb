package com.sdk.ks.kssdk.os.listeners;

/**
 * An init's outcome: code 0 is success.
 */
public interface InitCallBack {

    void callback(int code, String msg);
}
