/*
 * Models a price reply as a Result carrying a PriceList, which has a title, a status and a list of
 * PriceInfo entries.
 */
package response;

import java.util.List;

import json.FieldName;

public class PriceResponse extends response.Result<PriceResponse.PriceList> {
    /**
     * ItemResponse.ItemData extends PriceInfo, so any field added here also appears in item
     * replies.
     */
    public static class PriceInfo {
        @FieldName("")
        public String code;
        @FieldName("")
        public String type;
        @FieldName("")
        public int level;
        @FieldName("")
        public String discount;
        @FieldName("")
        public float minPrice;
        @FieldName("")
        public float maxPrice;
        @FieldName("")
        public String currency;
        @FieldName("")
        public String name;
        @FieldName("")
        public int id;
        @FieldName("")
        public String unit;
    }

    public static class PriceList {
        @FieldName("")
        public List<PriceInfo> prices;
        @FieldName("")
        public String title;
        @FieldName("")
        public int status;
    }

}
