package request;

/** Asks the billing server for an order of a product, by the product's item id in the inventory. */
public class CreateOrderRequest {
    public long orderId;
}
