/*
 * Shows an ad info icon and a text label; taps report an overlay click and can open a
 * privacy-policy page in the browser. The isRight value is true when the view is built from code
 * and comes from the isRight XML attribute otherwise, false by default. initView uses it to
 * inflate one of two layouts and find the icon and text views. bindClick must be called afterwards
 * to attach listeners that carry the ad and its type. The first icon tap reveals the text; later
 * icon taps and any tap on the text open privacyUrl.
 */
package com.torrono.sdk.ui.view;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torrono.sdk.R;
import com.torrono.sdk.response.AdContent;

import sdk.internal.core.util.AdReporter;

public class AdInfoView extends FrameLayout {
    public ImageView infoIcon;
    public TextView infoView;
    public boolean textShown;
    public final boolean isRight;
    public String privacyUrl;

    public AdInfoView(@NonNull Context context) {
        super(context);
        isRight = true;
        initView(context);
    }

    public AdInfoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdInfoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AdInfoView);
        // isRight is final and must be set before initView, which reads it to pick the layout.
        isRight = typedArray.getBoolean(R.styleable.AdInfoView_isRight, false);
        typedArray.recycle();
        initView(context);
    }

    private void onIconClick(AdContent adContent, String adType, View view) {
        reportOverlayClick(adContent, adType);
        // textShown is never reset, so after one icon tap every later icon tap opens the privacy
        // page.
        if (!textShown) {
            infoView.setVisibility(VISIBLE);
            textShown = true;
        } else openPrivacy();
    }

    private void onInfoClick(AdContent adContent, String adType, View view) {
        // Every tap, on either view, is reported before anything else happens.
        reportOverlayClick(adContent, adType);
        openPrivacy();
    }

    public final void openPrivacy() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(privacyUrl));
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        // NEW_TASK is added because getContext() need not be an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getContext().startActivity(intent);
    }

    public final void initView(Context context) {
        if (!isRight) {
            LayoutInflater.from(context).inflate(R.layout.flat_layout_info, this);
        } else {
            LayoutInflater.from(context).inflate(R.layout.flat_layout_info_r, this);
        }
        infoIcon = findViewById(R.id.flat_iv_info);
        infoView = findViewById(R.id.flat_tv_info);
        // privacyUrl is public and set here, so any other URL must be assigned after construction.
        privacyUrl = "https://www.sdkvendor.example/en/privacy-policy";
    }

    public void bindClick(AdContent adContent, String adType) {
        // Both listeners capture adContent and adType; calling bindClick again replaces them with
        // new values.
        infoIcon.setOnClickListener(view -> onIconClick(adContent, adType, view));
        infoView.setOnClickListener(view -> onInfoClick(adContent, adType, view));
    }

    public final void reportOverlayClick(AdContent adContent, String adType) {
        // isVideo is "1" only for show_type video or vast; a null or any other value sends "0".
        String isVideo = "0";
        if (adContent.show_type != null) {
            if (adContent.show_type.equals("video") || adContent.show_type.equals("vast")) isVideo = "1";
        }
        AdReporter.reportEvent(adContent, getContext(), isVideo, null, "overlay", adType);
    }
}
