package protocol;

/**
 * A response or push from the game's socket server as the event bus carries it (SOCKET_MESSAGE):
 * its type (a push's route, or the response prefix and the request's route) and its JSON body.
 */
public class ServerMessage {
    public String type;
    public String body;

    public ServerMessage(String type, String body) {
        this.type = type;
        this.body = body;
    }
}
