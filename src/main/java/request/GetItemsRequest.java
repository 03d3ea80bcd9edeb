package request;

import java.util.List;

import protocol.Endpoints;

/** Asks the game server for the items of the given ids. */
public class GetItemsRequest {
    // The game server's route (the goods list).
    public String route = Endpoints.userHandlerGoodsList;
    public Data data = new Data();

    public static class Data {
        public List<Integer> ids;
    }
}
