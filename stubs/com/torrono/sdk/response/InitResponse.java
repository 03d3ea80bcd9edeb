package com.torrono.sdk.response;

/** Stand-in for the FlatAds SDK: the settings its start gives. */
public class InitResponse {
    public String lastupdatetime;
    public Base base;

    public static class Base {
        public Float uploadLogRatio;
        public String compression;
    }
}
