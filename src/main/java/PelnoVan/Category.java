package PelnoVan;

public class Category extends Gartavia.Result<Category.Node>{


		public class Node{
				
		}
}
