/*
 * Holds a report key name, decoded once when the class initializes.
 */
package prefs;

public class ReportKeys {
    public static final String KEY_REPORT_ERROR_NAME = Strings.StringDecoder.decode(new byte[]{}, "");
}
