package request;

import java.util.HashMap;
import java.util.List;

/** Items the game saves on the game server, each with all the values the game gives. */
public class SaveItemsRequest {
    public Data data = new Data();

    public static class Data {
        public List<Item> items;
    }

    public static class Item extends HashMap<String, Object> {
    }
}
