package PelnoVan;

public class Cart extends Gartavia.Result<Cart.Line> {


		public class Line{
				
		}
}
