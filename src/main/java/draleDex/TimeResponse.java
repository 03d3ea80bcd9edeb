package draleDex;

import json.FieldName;

public class TimeResponse extends Gartavia.Result<TimeResponse.TimeData> {
    public static class TimeData {
        @FieldName("")
        public int time;
    }
}
