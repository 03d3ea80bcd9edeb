package request;

/** Asks the game server to sync the game's data; action 1 asks for all of it. */
public class SyncRequest {
    public Payload data = new Payload();

    public static class Payload {
        public int action;
    }
}
