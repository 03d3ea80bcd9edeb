package purchase;

import request.VerifyRequest;

/** The billing server's news of a purchase: its status (1 paid, 3 done), its id and its order. */
public class PurchaseStatus {
    public int status;
    public long id;
    public Order order;

    public static class Order {
        public String productId;
        public VerifyRequest.Receipt receipt;
    }
}
