package draleDex;

import response.BaseResponse;

public class MessageResponse extends BaseResponse<MessageResponse.Detail> {

    public static class Detail {

        @json.JsonName("")
        public String message;
    }
}
