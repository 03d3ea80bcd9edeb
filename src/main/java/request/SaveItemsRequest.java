package request;

import java.util.HashMap;
import java.util.List;

/** Items the game saves on the game server, each with all the values the game gives. */
public class SaveItemsRequest {
    // The game server's route: the code names none for it (protocol.Endpoints), so it is empty.
    public String route = "";
    public Data data = new Data();

    public static class Data {
        public List<Item> items;
    }

    public static class Item extends HashMap<String, Object> {
    }
}
