/*
 * Models an app-configuration response as a Result whose Payload carries version, channel,
 * endpoint, preferences, timestamp and a SyncData snapshot. Each field is bound to a JSON key
 * through its FieldName annotation. Preferences can also be filled by hand through applyJson.
 * Channel, Endpoint and Preferences are non-static inner classes of AppConfig, so each instance
 * needs an enclosing AppConfig.
 */
package response;

import org.json.JSONObject;

public class AppConfig extends response.Result<AppConfig.Payload> {

    public static class Payload {
        		@json.FieldName("") public String version;
        		@json.FieldName("") public Channel channel;
        		@json.FieldName("") public Endpoint endpoint;
        		@json.FieldName("") public Preferences preferences;
        		@json.FieldName("") public long timestamp;

						/**
						 * Starts as null, so readers must check it before use.
						 */
						@json.FieldName("") public response.SyncData.Snapshot snapshot = null;
        }

        public class  Preferences{
    				@json.FieldName("") public boolean enabled = false;
    				@json.FieldName("") public String content;
    				@json.FieldName("") public String title;


    				/**
    				 * Overwrites enabled, title and content, passing each field's current value as
    				 * the default to JsonUtils. The preferences argument is never read, and a null
    				 * jsonObject leaves all three fields unchanged.
    				 */
    				public void applyJson(Preferences preferences, JSONObject jsonObject) {
    						try {
    								if (jsonObject != null) {
    										enabled = utils.JsonUtils.getBoolean(jsonObject, Strings.StringDecoder.decode( new byte[]{}, ""),
    														enabled);

    										title = utils.JsonUtils.getString(jsonObject, Strings.StringDecoder.decode( new byte[]{}, ""),
    														title);

    										content = utils.JsonUtils.getString(jsonObject, Strings.StringDecoder.decode( new byte[]{}, ""),
    														content);
    								}
    						} catch (Exception e) {
    								// The exception is printed and swallowed, so any field
    								// assigned before the failure keeps its new value.
    								e.printStackTrace();
    						}
    				}

        }


        public class Endpoint{
    				@json.FieldName("") public String name;
    				@json.FieldName("") public String url;
    				/**
    				 * Field initializers give mode 1 and protocol 2 until something assigns them.
    				 */
    				@json.FieldName("") public int mode = 1;
    				@json.FieldName("") public int protocol = 2;
        }

        public class Channel{
    				@json.FieldName("") public String name;
        }



}
