package request;

/** Sends the billing server a subscription's purchase JSON. */
public class PurchaseRequest {
    public String purchaseData;
}
