/*
 * Reuses PriceResponse.PriceInfo, with nothing added, as the payload of an item reply.
 */
package response;


public class ItemResponse extends response.Result<ItemResponse.ItemData> {
    public static class ItemData extends PriceResponse.PriceInfo {
    }
}
