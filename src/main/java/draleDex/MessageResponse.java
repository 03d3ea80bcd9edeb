package draleDex;

public class MessageResponse extends Gartavia.Result<MessageResponse.Detail> {

    public static class Detail {

        @json.FieldName("")
        public String message;
    }
}
