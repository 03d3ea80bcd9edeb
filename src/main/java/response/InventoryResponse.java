package response;

import java.util.List;

/** The products the billing server sells: in-app ones and subscriptions, each with its item id. */
public class InventoryResponse extends response.Result<InventoryResponse.Data> {

    public static class Data {
        public List<Item> inapps;
        public List<Item> subs;
    }

    public static class Item {
        public long id;
        public Product product;
    }

    public static class Product {
        public String productId;
    }
}
