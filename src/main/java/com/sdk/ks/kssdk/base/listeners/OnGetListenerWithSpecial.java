/*
 * Fetch callback with an extra onSpecial path that also receives the data.
 */
package com.sdk.ks.kssdk.base.listeners;

public interface OnGetListenerWithSpecial<T> {

    /** 获取数据成功 */
    void onGetSuccess(T data);

    void onSpecial(T data);

    /** 获取数据失败 */
    void onGetFail(String error);
}
