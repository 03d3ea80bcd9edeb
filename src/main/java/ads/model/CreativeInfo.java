/*
 * Gson-mapped creative record: an id and a status, plus one creative and a list of creatives, each
 * holding a duration, a url, a title, a name and a count.
 */
package ads.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CreativeInfo {
    @SerializedName("")
    public long id;
    @SerializedName("")
    public int status;

    @SerializedName("")
    public AdCreative creative;

    /**
     * Gson leaves this null when the input has no such array.
     */
    @SerializedName("")
    public List<AdCreative> creatives;

    public class AdCreative {
        @SerializedName("")
        public long duration;

        @SerializedName("")
        public String url;

        @SerializedName("")
        public String title;

        @SerializedName("")
        public String name;

        @SerializedName("")
        public int count;
    }

}
