/*
 * Result type whose payload pairs a user record with an integer status.
 */
package response;

public class ItemStatus extends response.Result<ItemStatus.Payload> {

    public static class Payload {
        @json.FieldName("")
        public UserData.Record item;
        @json.FieldName("")
        public int status;
    }
}
