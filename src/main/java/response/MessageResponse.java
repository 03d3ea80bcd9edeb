/*
 * Result type whose detail carries a single text message.
 */
package response;

public class MessageResponse extends response.Result<MessageResponse.Detail> {

    public static class Detail {

        @json.FieldName("")
        public String message;
    }
}
