package com.adfly.sdk.core.bean;

/** Stand-in for the AdFly SDK: the registration's answer. */
public class RegisterResponse {
    private String uid;
    private int publisherFlag;

    public String getUid() {
        return uid;
    }

    public int getPublisherFlag() {
        return publisherFlag;
    }
}
