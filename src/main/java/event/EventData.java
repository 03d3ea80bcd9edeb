package event;

/** An event's type and the product it is about. */
public class EventData {
    public String type;
    public String sku;
}
