package model;

import java.util.List;

/** The game server's items, each with its id and the label the remote config gives it. */
public class ItemsResponse extends response.Result<ItemsResponse.Data> {

    public static class Data {
        public List<Item> items;
    }

    public static class Item {
        public int id;
        public String label;
    }
}
