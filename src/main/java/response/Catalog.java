/*
 * Models a catalog response as a Result whose Data holds a product list and two brand-entry lists.
 * Each product carries a list of prices, a weight, a SyncData category and entries from ItemGroup.
 * Each brand entry pairs a numeric id with a named Brand. Every nested class is a non-static inner
 * class of Catalog, so an enclosing Catalog is needed to create one.
 */
package response;

import java.util.List;

public class Catalog extends response.Result<Catalog.Data> {

        public class  Product{
    				@json.FieldName("") public int id;
    				@json.FieldName("") public String title;
    				@json.FieldName("") public int type;
    				@json.FieldName("") public List<data.ItemGroup.Entry> items;


    				@json.FieldName("") public List<Price> prices;

    				@json.FieldName("") public float weight;
    				@json.FieldName("") public response.SyncData.CategoryInfo category;
        }

        public class  Price{
    				@json.FieldName("") public String type;
    				@json.FieldName("") public float amount;
        }

        /**
         * Holds an int minimum and a long maximum, so the upper bound can go past the int range
         * while the lower bound cannot.
         */
        public class  Range{
    				@json.FieldName("") public int minimum;
    				@json.FieldName("") public long maximum;
        }

        public class  Item{
    				@json.FieldName("") public String name;
    				@json.FieldName("") public String code;
    				@json.FieldName("") public String value;
        }

        public class  BrandEntry{
        		@json.FieldName("") public long id;
        		@json.FieldName("") public Brand brand;
        }

        public class  Brand{
    				@json.FieldName("") public String name;
        }

        public class Data{
    		@json.FieldName("") public List<Product> products;

    		/**
    		 * Primary and secondary lists share the BrandEntry shape and differ only by their JSON
    		 * key.
    		 */
    		@json.FieldName("") public List<BrandEntry> primaryBrands;
    		@json.FieldName("") public List<BrandEntry> secondaryBrands;
        }

}
