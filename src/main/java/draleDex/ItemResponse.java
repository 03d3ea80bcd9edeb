package draleDex;

import fJCR1KE_qcat.Envelope;

public class ItemResponse extends Envelope<ItemResponse.ItemData> {
    public static class ItemData extends PriceResponse.PriceInfo {
    }
}
