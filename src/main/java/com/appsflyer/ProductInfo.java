package com.appsflyer;

/**
 * A product the game can buy, as the relay sends it to the game: its id, its shown price, its
 * currency or price value, and its type.
 */
public class ProductInfo {
    public String id;
    public String midaVio;
    public String mc5QFEt_qcat;
    public String type;
}
