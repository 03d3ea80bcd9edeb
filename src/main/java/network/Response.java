package network;

/**
 * The answer to a Request: its HTTP status code and body.
 */
public class Response {
    public final int code;
    public final String body;

    public Response(int code, String body) {
        this.code = code;
        this.body = body;
    }
}
