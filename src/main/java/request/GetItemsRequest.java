package request;

import java.util.List;

/** Asks the game server for the items of the given ids. */
public class GetItemsRequest {
    public Data data = new Data();

    public static class Data {
        public List<Integer> ids;
    }
}
