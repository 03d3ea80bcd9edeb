package com.torrono.sdk.callback;

import com.torrono.sdk.statics.ErrorCode;

/** Stand-in for the FlatAds SDK: an interactive ad's callbacks. */
public interface InteractiveAdListener {
    void onAdLoadSuc();
    void onAdLoadFail(ErrorCode error);
    void onAdExposure();
    void onAdClick();
    void onAdClose();
}
