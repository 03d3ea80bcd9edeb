/*
 * Holds a Gson-mapped ad record: an id and a status, plus one nested item carrying a title, a url,
 * a count and a detail object.
 */
package ads.model;

import com.google.gson.annotations.SerializedName;

public class AdInfo {
    @SerializedName("")
    public long id;
    @SerializedName("")
    public int status;
    @SerializedName("")
    public AdItem item;

    public class AdItem {
        @SerializedName("")
        public String title;
        @SerializedName("")
        public String url;
        @SerializedName("")
        public int count;
        @SerializedName("")
        public Wrapper.Detail detail;

    }
}
