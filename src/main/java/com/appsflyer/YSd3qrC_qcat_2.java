package com.appsflyer;

/**
 * A subscription, as the relay sends it to the game: its product id and when it expires (ms).
 */
public class YSd3qrC_qcat_2 {
    public String id;
    public long expireTime;
}
