package com.torrono.sdk.callback;

/** Stand-in for the FlatAds SDK: how its start went. */
public interface InitListener {
    void onSuccess();
    void onFailure(int code, String msg);
}
