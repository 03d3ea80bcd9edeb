package response;

/** The billing server's answer to a PurchaseRequest: code 0 is success. */
public class PurchaseResponse extends response.Result<Object> {
}
