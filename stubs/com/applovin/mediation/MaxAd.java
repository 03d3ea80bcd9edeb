package com.applovin.mediation;

/** Stand-in for AppLovin MAX: an ad that loaded, with its network, unit, placement and revenue. */
public class MaxAd {
    private final String adUnitId;
    private final String placement;

    public MaxAd(String adUnitId, String placement) {
        this.adUnitId = adUnitId;
        this.placement = placement;
    }

    public String getNetworkName() {
        return "AppLovin";
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public String getNetworkPlacement() {
        return placement;
    }

    /** What one shown ad earns here, in dollars. */
    public double getRevenue() {
        return 0.002;
    }
}
