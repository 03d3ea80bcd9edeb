package com.adfly.sdk.core;

/** Stand-in for the AdFly SDK: an ad of one unit. */
public class AdflyAd {
    private final String unitId;

    public AdflyAd(String unitId) {
        this.unitId = unitId;
    }

    public String getUnitId() {
        return unitId;
    }
}
