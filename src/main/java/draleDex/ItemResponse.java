package draleDex;


public class ItemResponse extends Gartavia.Result<ItemResponse.ItemData> {
    public static class ItemData extends PriceResponse.PriceInfo {
    }
}
