package analytics;

/** The report key analytics runs with; only the app's own key (hidden, like the facade's fallback) reaches the uploader. */
public class ReportConfig {
    private static String key;

    public static String getDefaultKey() {
        return Strings.StringDecoder.decode(new byte[]{}, "");
    }

    public static void saveKey(String value) {
        key = value;
    }

    public static boolean matchesExpected() {
        return getDefaultKey().equals(key);
    }
}
