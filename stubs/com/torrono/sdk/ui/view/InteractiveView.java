package com.torrono.sdk.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.torrono.sdk.FlatAdSDK;
import com.torrono.sdk.callback.InteractiveAdListener;
import com.torrono.sdk.statics.ErrorCode;

/**
 * Stand-in for the FlatAds SDK: an interactive (icon) ad, a plain coloured square. It loads on the
 * main looper once the SDK has started, is exposed as soon as it loaded, and a tap is a click.
 */
public class InteractiveView extends View {
    private InteractiveAdListener listener;

    public InteractiveView(Context context) {
        super(context);
        setBackgroundColor(Color.rgb(76, 175, 80));
        setOnClickListener(v -> listener.onAdClick());
    }

    public void setAdUnitId(String adUnitId) {
        setContentDescription(adUnitId);
    }

    public void setAdListener(InteractiveAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (FlatAdSDK.appContext == null) {
                listener.onAdLoadFail(ErrorCode.FLATErrorCodeInitError);
                return;
            }
            listener.onAdLoadSuc();
            listener.onAdExposure();
        });
    }
}
