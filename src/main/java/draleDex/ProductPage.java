package draleDex;

import java.util.List;

import response.BaseResponse;

public class ProductPage extends BaseResponse<ProductPage.Page> {

    public static class Item {
        @json.JsonName("")
        public int id;
        @json.JsonName("")
        public int category;
    }

    public static class Page {
        @json.JsonName("")
        public List<Item> items;
    }
}
