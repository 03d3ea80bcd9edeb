package com.applovin.mediation.ads;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.sdk.AppLovinSdk;

/**
 * Stand-in for AppLovin MAX: a banner, a plain coloured strip. It loads on the main looper once the
 * SDK has started; while it refreshes in a layout it is displayed and pays its revenue, and it is
 * hidden when refreshing stops.
 */
public class MaxAdView extends View {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String adUnitId;
    private MaxAdViewAdListener listener;
    private MaxAdRevenueListener revenueListener;
    private boolean loaded;
    private boolean refreshing = true;
    private boolean displayed;

    public MaxAdView(String adUnitId, Activity activity) {
        super(activity);
        this.adUnitId = adUnitId;
        setBackgroundColor(Color.rgb(255, 193, 7));
    }

    public void setListener(MaxAdViewAdListener listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener listener) {
        revenueListener = listener;
    }

    public void loadAd() {
        handler.post(() -> {
            if (!AppLovinSdk.getInstance(getContext()).isInitialized()) {
                listener.onAdLoadFailed(adUnitId, new MaxError("sdk not initialized"));
                return;
            }
            loaded = true;
            listener.onAdLoaded(new MaxAd(adUnitId, null));
            display();
        });
    }

    public void startAutoRefresh() {
        refreshing = true;
        handler.post(this::display);
    }

    public void stopAutoRefresh() {
        refreshing = false;
        if (displayed) {
            displayed = false;
            listener.onAdHidden(new MaxAd(adUnitId, null));
        }
    }

    private void display() {
        if (loaded && refreshing && !displayed && getParent() != null) {
            displayed = true;
            MaxAd ad = new MaxAd(adUnitId, null);
            listener.onAdDisplayed(ad);
            if (revenueListener != null) {
                revenueListener.onAdRevenuePaid(ad);
            }
        }
    }
}
