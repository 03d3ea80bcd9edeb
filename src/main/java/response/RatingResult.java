/*
 * Declares a rating response whose payload holds one long value.
 */
package response;

public class RatingResult extends response.Result<RatingResult.Rating> {
		

		public class Rating{
				@json.FieldName("") public long value;
		}


}
