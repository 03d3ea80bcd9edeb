package com.adfly.sdk.rewardedvideo;

import android.os.Handler;
import android.os.Looper;

import com.adfly.sdk.core.AdError;
import com.adfly.sdk.core.AdFlySdk;
import com.adfly.sdk.core.AdflyAd;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the AdFly SDK: one rewarded video per unit. It loads on the main looper, shows on a
 * call while the app is in the foreground, and is completed and closed a few seconds later. It
 * shows nothing.
 */
public class RewardedVideoAd {
    static final long SHOW_MILLIS = 3000;
    private static final Map<String, RewardedVideoAd> ADS = new HashMap<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final AdflyAd ad;
    private RewardedVideoListener listener;
    private boolean ready;

    public static RewardedVideoAd getInstance(String unitId) {
        RewardedVideoAd ad = ADS.get(unitId);
        if (ad == null) {
            ad = new RewardedVideoAd(unitId);
            ADS.put(unitId, ad);
        }
        return ad;
    }

    private RewardedVideoAd(String unitId) {
        ad = new AdflyAd(unitId);
    }

    public void setRewardedVideoListener(RewardedVideoListener listener) {
        this.listener = listener;
    }

    public boolean isReady() {
        return ready;
    }

    public void loadAd() {
        handler.post(() -> {
            ready = true;
            listener.onRewardedAdLoadSuccess(ad);
        });
    }

    public void show() {
        if (!ready || !AdFlySdk.getInstance().getAppLifecycle().isAppInForground()) {
            listener.onRewardedAdShowError(ad, new AdError(ready ? "app in background" : "ad not ready"));
            return;
        }
        ready = false;
        listener.onRewardedAdShowed(ad);
        handler.postDelayed(() -> {
            listener.onRewardedAdCompleted(ad);
            listener.onRewardedAdClosed(ad);
        }, SHOW_MILLIS);
    }
}
