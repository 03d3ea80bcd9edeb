package PelnoVan;

public class RatingResult extends api.BaseResponse<RatingResult.Rating> {
		

		public class Rating{
				@PT16wU3_qcat.ObreZo_2("") public long value;
		}


}
