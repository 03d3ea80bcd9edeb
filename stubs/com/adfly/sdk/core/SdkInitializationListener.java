package com.adfly.sdk.core;

/** Stand-in for the AdFly SDK: told when the SDK is ready. */
public interface SdkInitializationListener {
    void onInitializationFinished();
}
