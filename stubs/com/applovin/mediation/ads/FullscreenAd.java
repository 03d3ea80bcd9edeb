package com.applovin.mediation.ads;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.sdk.AppLovinSdk;

/**
 * Stand-in for AppLovin MAX's full-screen ads: an ad loads on the main looper once the SDK has
 * started (and fails before), shows on a call as a plain coloured screen over the Activity whose
 * tap is a click, pays its revenue and closes after a few seconds.
 */
abstract class FullscreenAd {
    static final long SHOW_MILLIS = 3000;
    final Handler handler = new Handler(Looper.getMainLooper());
    final String adUnitId;
    final Context context;
    MaxAdListener listener;
    private MaxAdRevenueListener revenueListener;
    private boolean ready;

    FullscreenAd(String adUnitId, Context context) {
        this.adUnitId = adUnitId;
        this.context = context;
    }

    public void setRevenueListener(MaxAdRevenueListener listener) {
        revenueListener = listener;
    }

    public boolean isReady() {
        return ready;
    }

    public void loadAd() {
        handler.post(() -> {
            if (!AppLovinSdk.getInstance(context).isInitialized()) {
                listener.onAdLoadFailed(adUnitId, new MaxError("sdk not initialized"));
                return;
            }
            ready = true;
            listener.onAdLoaded(new MaxAd(adUnitId, null));
        });
    }

    public void showAd() {
        showAd(null);
    }

    public void showAd(String placement) {
        MaxAd ad = new MaxAd(adUnitId, placement);
        if (!ready) {
            listener.onAdDisplayFailed(ad, new MaxError("ad not ready"));
            return;
        }
        ready = false;
        View screen = new View(context);
        screen.setBackgroundColor(Color.rgb(96, 125, 139));
        screen.setOnClickListener(v -> listener.onAdClicked(ad));
        ((Activity) context).addContentView(screen, new ViewGroup.LayoutParams(-1, -1));
        listener.onAdDisplayed(ad);
        if (revenueListener != null) {
            revenueListener.onAdRevenuePaid(ad);
        }
        handler.postDelayed(() -> {
            ((ViewGroup) screen.getParent()).removeView(screen);
            onShown(ad);
            listener.onAdHidden(ad);
        }, SHOW_MILLIS);
    }

    /** Runs when the ad has been watched, before it closes. */
    void onShown(MaxAd ad) {
    }
}
