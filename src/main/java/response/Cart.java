/*
 * Declares a cart response whose payload type, Line, has no fields.
 */
package response;

public class Cart extends response.Result<Cart.Line> {


		public class Line{
				
		}
}
