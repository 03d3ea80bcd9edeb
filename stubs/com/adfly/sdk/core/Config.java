package com.adfly.sdk.core;

/** Stand-in for the AdFly SDK: the device's advertiser id (the zero id of a device that limits ad tracking) and the flag the registration gives. */
public class Config {
    public static String ADVERTISER_ID = "00000000-0000-0000-0000-000000000000";
    public static int publisherFlag;
}
