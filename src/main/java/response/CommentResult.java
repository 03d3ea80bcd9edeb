/*
 * Declares a comment response whose payload type, Comment, has no fields.
 */
package response;

public class CommentResult extends response.Result<CommentResult.Comment> {
		public class Comment{
				
		}
}
