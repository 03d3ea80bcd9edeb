package request;

/** Sends the billing server an in-app purchase's receipt to verify, with the order id. */
public class VerifyRequest {
    public Receipt receipt;
    public String orderId;

    /** A Play receipt: the purchase JSON, its signature, and the app's package. */
    public static class Receipt {
        public String signedData;
        public String signature;
        public String packageName;
    }
}
