package PelnoVan;

import org.json.JSONObject;

public class AppConfig extends api.BaseResponse<AppConfig.Payload> {

    public static class Payload {
        		@PT16wU3_qcat.ObreZo_2("") public String version;
        		@PT16wU3_qcat.ObreZo_2("") public Channel channel;
        		@PT16wU3_qcat.ObreZo_2("") public Endpoint endpoint;
        		@PT16wU3_qcat.ObreZo_2("") public Preferences preferences;
        		@PT16wU3_qcat.ObreZo_2("") public long timestamp;

						@PT16wU3_qcat.ObreZo_2("") public draleDex.SyncData.Snapshot snapshot = null;
        }

        public class  Preferences{
    				@PT16wU3_qcat.ObreZo_2("") public boolean enabled = false;
    				@PT16wU3_qcat.ObreZo_2("") public String content;
    				@PT16wU3_qcat.ObreZo_2("") public String title;


    				public void applyJson(Preferences preferences, JSONObject jsonObject) {
    						try {
    								if (jsonObject != null) {
    										enabled = FenveTor.JsonUtils.getBoolean(jsonObject, Strings.StringDecoder.decode( new byte[]{}, ""),
    														enabled);

    										title = FenveTor.JsonUtils.getString(jsonObject, Strings.StringDecoder.decode( new byte[]{}, ""),
    														title);

    										content = FenveTor.JsonUtils.getString(jsonObject, Strings.StringDecoder.decode( new byte[]{}, ""),
    														content);
    								}
    						} catch (Exception e) {
    								e.printStackTrace();
    						}
    				}

        }


        public class Endpoint{
    				@PT16wU3_qcat.ObreZo_2("") public String name;
    				@PT16wU3_qcat.ObreZo_2("") public String url;
    				@PT16wU3_qcat.ObreZo_2("") public int mode = 1;
    				@PT16wU3_qcat.ObreZo_2("") public int protocol = 2;
        }

        public class Channel{
    				@PT16wU3_qcat.ObreZo_2("") public String name;
        }



}
