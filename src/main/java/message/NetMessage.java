package message;

/** A message from the billing server: its type and its JSON content. */
public class NetMessage {
    public String type;
    public String content;

    public NetMessage(String type, String content) {
        this.type = type;
        this.content = content;
    }
}
