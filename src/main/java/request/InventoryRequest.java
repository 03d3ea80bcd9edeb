package request;

import java.util.List;

/** Asks the billing server for the products it sells, of the product types given. */
public class InventoryRequest {
    public List<String> types;
}
