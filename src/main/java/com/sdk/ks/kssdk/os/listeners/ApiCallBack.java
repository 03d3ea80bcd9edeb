package com.sdk.ks.kssdk.os.listeners;

/**
 * The raw answer of a request to the account server, "" when none came.
 */
public interface ApiCallBack<T> {

    void onFinish(String result);
}
