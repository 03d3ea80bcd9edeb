package com.adfly.sdk.core.net.base;

/** Stand-in for the AdFly SDK: a request's outcome. */
public interface RequestCallback<T> {
    void onError();
    void onFailed(int code, String message, String body);
    void onSuccessed(T result);
}
