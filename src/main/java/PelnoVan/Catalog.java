package PelnoVan;

import java.util.List;

public class Catalog extends api.BaseResponse<Catalog.Data> {

        public class  Product{
    				@PT16wU3_qcat.ObreZo_2("") public int id;
    				@PT16wU3_qcat.ObreZo_2("") public String title;
    				@PT16wU3_qcat.ObreZo_2("") public int type;
    				@PT16wU3_qcat.ObreZo_2("") public List<data.ItemGroup.Entry> items;


    				@PT16wU3_qcat.ObreZo_2("") public List<Price> prices;

    				@PT16wU3_qcat.ObreZo_2("") public float weight;
    				@PT16wU3_qcat.ObreZo_2("") public draleDex.SyncData.CategoryInfo category;
        }

        public class  Price{
    				@PT16wU3_qcat.ObreZo_2("") public String type;
    				@PT16wU3_qcat.ObreZo_2("") public float amount;
        }

        public class  Range{
    				@PT16wU3_qcat.ObreZo_2("") public int minimum;
    				@PT16wU3_qcat.ObreZo_2("") public long maximum;
        }

        public class  Item{
    				@PT16wU3_qcat.ObreZo_2("") public String name;
    				@PT16wU3_qcat.ObreZo_2("") public String code;
    				@PT16wU3_qcat.ObreZo_2("") public String value;
        }

        public class  BrandEntry{
        		@PT16wU3_qcat.ObreZo_2("") public long id;
        		@PT16wU3_qcat.ObreZo_2("") public Brand brand;
        }

        public class  Brand{
    				@PT16wU3_qcat.ObreZo_2("") public String name;
        }

        public class Data{
    		@PT16wU3_qcat.ObreZo_2("") public List<Product> products;

    		@PT16wU3_qcat.ObreZo_2("") public List<BrandEntry> primaryBrands;
    		@PT16wU3_qcat.ObreZo_2("") public List<BrandEntry> secondaryBrands;
        }

}
