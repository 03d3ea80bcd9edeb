package com.adfly.sdk.interactive;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

/** Stand-in for the AdFly SDK: an interactive (icon) ad, a plain coloured square of the asked size. */
public class InteractiveAdView extends View {
    public InteractiveAdView(Context context) {
        super(context);
        setBackgroundColor(Color.rgb(33, 150, 243));
    }

    public void showAd(int width, int height, boolean closeable, String placement) {
        setContentDescription(placement);
        ViewGroup.LayoutParams params = getLayoutParams();
        params.width = width;
        params.height = height;
        setLayoutParams(params);
        setVisibility(VISIBLE);
    }
}
