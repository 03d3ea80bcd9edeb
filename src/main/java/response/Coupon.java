/*
 * Declares a coupon response whose payload type, Discount, has no fields.
 */
package response;

public class Coupon extends response.Result<Coupon.Discount> {
		public class  Discount{
				
		}

}
