package response;

/** The billing server's answer to a CreateOrderRequest: code 0 is success. */
public class CreateOrderResponse extends response.Result<Object> {
}
