/*
 * Models an order-list response whose payload is a list of Order objects. Each order holds an id,
 * weight, note, status, a Carrier and a Catalog.Product.
 */
package response;

import java.util.List;

public class OrderList extends response.Result<List<OrderList.Order>> {
    		/**
    		 * Both keys are set by the shared string decoder when the class initializes.
    		 */
    		public static final String PRIMARY_KEY = Strings.StringDecoder.decode( new byte[]{}, "");
    		public static final String SECONDARY_KEY = Strings.StringDecoder.decode( new byte[]{}, "");


        public class Carrier{
    				@json.FieldName("") public String name;
        }


        public class Order {
    				@json.FieldName("") public int id;
    				@json.FieldName("") public float weight;
    				@json.FieldName("") public String note;

    				@json.FieldName("") public int status;

    				@json.FieldName("") public Carrier carrier;
        				/**
        				 * Reuses Catalog's product model, so changes to Catalog.Product also
        				 * change the shape of orders.
        				 */
        				@json.FieldName("") public Catalog.Product product;
        }


}
