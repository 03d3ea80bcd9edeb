package com.applovin.mediation;

/** Stand-in for AppLovin MAX: a banner's callbacks. */
public interface MaxAdViewAdListener extends MaxAdListener {
    void onAdExpanded(MaxAd ad);
    void onAdCollapsed(MaxAd ad);
}
