package com.torrono.sdk.callback;

/** Stand-in for the FlatAds SDK: a rewarded ad's show callbacks. */
public interface RewardedAdListener {
    void onAdExposure();
    void onAdFailedToShow();
}
