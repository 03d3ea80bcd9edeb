package PelnoVan;

public class RatingResult extends Gartavia.Result<RatingResult.Rating> {
		

		public class Rating{
				@json.FieldName("") public long value;
		}


}
