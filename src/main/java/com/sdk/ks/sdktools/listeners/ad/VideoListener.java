/*
 * Callbacks for a video ad's lifecycle, from loading through display, completion, click and close.
 */
package com.sdk.ks.sdktools.listeners.ad;

public interface VideoListener {
    void onVideoLoaded();

    void onVideoLoadFailed(String msg);

    void onVideoDisplayed();

    void onVideoDisplayFailed(String msg);

    void onVideoCompleted();

    void onVideoClosed();

    void onVideoClicked();
}
