package com.torrono.sdk.callback;

/** Stand-in for the FlatAds SDK: receives a parsed response. */
public abstract class JsonCallback {
    public abstract void onSuccess(Object result);
}
