package draleDex;

import json.FieldName;
import fJCR1KE_qcat.Envelope;

public class TimeResponse extends Envelope<TimeResponse.TimeData> {
    public static class TimeData {
        @FieldName("")
        public int time;
    }
}
