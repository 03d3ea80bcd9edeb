package com.appsflyer;

/**
 * A purchase, as the relay sends it to the game: its product id and its order id.
 */
public class PurchaseRecord {
    public String id;
    public String orderId;
}
