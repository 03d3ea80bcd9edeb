/*
 * Result type whose page holds a list of items, each given by an integer id and category.
 */
package response;

import java.util.List;

public class ProductPage extends response.Result<ProductPage.Page> {

    public static class Item {
        @json.FieldName("")
        public int id;
        @json.FieldName("")
        public int category;
    }

    public static class Page {
        @json.FieldName("")
        public List<Item> items;
    }
}
