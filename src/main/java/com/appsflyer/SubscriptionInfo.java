package com.appsflyer;

/**
 * A subscription, as the relay sends it to the game: its product id and when it expires (ms).
 */
public class SubscriptionInfo {
    public String id;
    public long expireTime;
}
