/*
 * Declares a category response whose payload type, Node, has no fields.
 */
package response;

public class Category extends response.Result<Category.Node>{


		public class Node{
				
		}
}
