/*
 * Models a time reply as a Result that holds a single int time value.
 */
package response;

import json.FieldName;

public class TimeResponse extends response.Result<TimeResponse.TimeData> {
    public static class TimeData {
        @FieldName("")
        public int time;
    }
}
