package PelnoVan;

public class Cart extends api.BaseResponse<Cart.Line> {


		public class Line{
				
		}
}
