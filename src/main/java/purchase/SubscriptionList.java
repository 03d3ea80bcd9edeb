package purchase;

import java.util.List;

/** The user's subscriptions that the billing server knows, each with its expiry time. */
public class SubscriptionList {
    public List<Item> items;

    public static class Item {
        public String productId;
        public long expireTime;
    }
}
