/*
 * Generic callback handed one result of type T when work finishes.
 */
package com.sdk.ks.kssdk.base.listeners;

public interface ApiCallBack<T> {

    void onFinish(T t);
}
