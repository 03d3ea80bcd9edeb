package request;

/** Asks the game server to sync the game's data; action 1 asks for all of it. */
public class SyncRequest {
    // The game server's route: the code names none for it (protocol.Endpoints), so it is empty.
    public String route = "";
    public Payload data = new Payload();

    public static class Payload {
        public int action;
    }
}
