/*
 * Callbacks for an interstitial ad's load, display, click and close outcomes; failure callbacks
 * carry a message string.
 */
package com.sdk.ks.sdktools.listeners.ad;

public interface InterstitialListener {
    void onInterstitialLoaded();

    void onInterstitialLoadFailed(String msg);

    void onInterstitialDisplayed();

    void onInterstitialDisplayFailed(String msg);

    void onInterstitialClicked();

    void onInterstitialClosed();
}
