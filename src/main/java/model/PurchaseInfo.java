package model;

/** A purchase the game server knows of: product, order, and expiry (in seconds). */
public class PurchaseInfo {

    public static class Item {
        public String id;
        public String orderId;
        public long expireTime;
    }
}
