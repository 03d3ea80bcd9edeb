package PelnoVan;

public class Coupon extends api.BaseResponse<Coupon.Discount> {
		public class  Discount{
				
		}

}
