/*
 * Callback that receives result data as a string, or an error string.
 */
package com.sdk.ks.sdktools.listeners.report;

/**
 * <b>提现数据监听</b>
 */
public interface PayPalOutListener {
    void success(String data);

    void fail(String error);
}
