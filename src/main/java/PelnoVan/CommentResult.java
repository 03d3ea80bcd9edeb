package PelnoVan;

public class CommentResult extends Gartavia.Result<CommentResult.Comment> {
		public class Comment{
				
		}
}
