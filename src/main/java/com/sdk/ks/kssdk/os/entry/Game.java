package com.sdk.ks.kssdk.os.entry;

/**
 * A game whose package is downloaded.
 */
public class Game {

    public String id;
    public String name;
}
