package draleDex;

import response.BaseResponse;

public class ItemStatus extends BaseResponse<ItemStatus.Payload> {

    public static class Payload {
        @json.JsonName("")
        public UserData.Record item;
        @json.JsonName("")
        public int status;
    }
}
