/*
 * Callback that gets switch data as a string, or an error string.
 */
package com.sdk.ks.sdktools.listeners.report;

/**
 * <b>版本数据监听</b>
 */
public interface SystemSwitchListener {
    void success(String data);

    void fail(String error);
}
