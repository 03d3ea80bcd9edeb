package com.sdk.ks.kssdk.os.listeners;

import java.util.Map;

/**
 * The outcome of the account server's init.
 */
public interface IinitListener {

    void initSuc(Map<String, String> params);

    void initFailed(String message);
}
