package request;

import java.util.Map;

/** An event of the game sent to the game server: its id, value, type, target, mode and parameters. */
public class SendEventRequest {
    public Data data = new Data();

    public static class Data {
        public String value;
        public String type;
        public String target;
        public int eventId;
        public int mode;
        public Map<String, String> params;
    }
}
