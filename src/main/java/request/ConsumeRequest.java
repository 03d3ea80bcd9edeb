package request;

/** Tells the billing server that the game has given out a purchase, by the purchase's id. */
public class ConsumeRequest {
    public long id;
}
