package response;

/** The billing server's answer to a ConsumeRequest: code 0 is success. */
public class ConsumeResponse extends response.Result<Object> {
}
