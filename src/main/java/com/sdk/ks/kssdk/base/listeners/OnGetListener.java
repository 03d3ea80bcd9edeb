/*
 * Fetch callback where success receives the data and failure receives an error message.
 */
package com.sdk.ks.kssdk.base.listeners;

public interface OnGetListener<T> {

    /** 获取数据成功 */
    void onGetSuccess(T data);

    /** 获取数据失败 */
    void onGetFail(String errMsg);

}
