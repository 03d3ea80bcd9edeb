/*
 * Callbacks for a banner ad's load, display, click and open outcomes; failure callbacks carry a
 * message.
 */
package com.sdk.ks.sdktools.listeners.ad;

public interface BannerListener {
    void onBannerLoaded();

    void onBannerLoadFailed(String msg);

    void onBannerDisplayed();

    void onBannerDisplayFailed(String msg);

    void onBannerClicked();

    void onBannerOpne();
}
