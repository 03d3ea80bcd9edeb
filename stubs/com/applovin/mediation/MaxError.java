package com.applovin.mediation;

/** Stand-in for AppLovin MAX: why an ad didn't load or show. */
public class MaxError {
    private final String info;

    public MaxError(String info) {
        this.info = info;
    }

    public String getAdLoadFailureInfo() {
        return info;
    }
}
