package PelnoVan;

public class Coupon extends Gartavia.Result<Coupon.Discount> {
		public class  Discount{
				
		}

}
