package draleDex;

public class ItemStatus extends Gartavia.Result<ItemStatus.Payload> {

    public static class Payload {
        @json.FieldName("")
        public UserData.Record item;
        @json.FieldName("")
        public int status;
    }
}
