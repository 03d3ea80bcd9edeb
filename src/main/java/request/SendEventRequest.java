package request;

import java.util.Map;

/** An event of the game sent to the game server: its id, value, type, target, mode and parameters. */
public class SendEventRequest {
    // The game server's route: the code names none for it (protocol.Endpoints), so it is empty.
    public String route = "";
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
