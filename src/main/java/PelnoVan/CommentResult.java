package PelnoVan;

public class CommentResult extends api.BaseResponse<CommentResult.Comment> {
		public class Comment{
				
		}
}
