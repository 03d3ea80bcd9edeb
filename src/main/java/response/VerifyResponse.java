package response;

/** The billing server's answer to a VerifyRequest: code 0 is success. */
public class VerifyResponse extends response.Result<Object> {
}
