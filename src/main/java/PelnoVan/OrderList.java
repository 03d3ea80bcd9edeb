package PelnoVan;

import java.util.List;

public class OrderList extends api.BaseResponse<List<OrderList.Order>> {
    		public static final String PRIMARY_KEY = Strings.StringDecoder.decode( new byte[]{}, "");
    		public static final String SECONDARY_KEY = Strings.StringDecoder.decode( new byte[]{}, "");


        public class Carrier{
    				@PT16wU3_qcat.ObreZo_2("") public String name;
        }


        public class Order {
    				@PT16wU3_qcat.ObreZo_2("") public int id;
    				@PT16wU3_qcat.ObreZo_2("") public float weight;
    				@PT16wU3_qcat.ObreZo_2("") public String note;

    				@PT16wU3_qcat.ObreZo_2("") public int status;

    				@PT16wU3_qcat.ObreZo_2("") public Carrier carrier;
        				@PT16wU3_qcat.ObreZo_2("") public Catalog.Product product;
        }


}
