package PelnoVan;

public class Category extends api.BaseResponse<Category.Node>{


		public class Node{
				
		}
}
