package com.applovin.mediation;

/** Stand-in for AppLovin MAX: the revenue an ad earned. */
public interface MaxAdRevenueListener {
    void onAdRevenuePaid(MaxAd ad);
}
