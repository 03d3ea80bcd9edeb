package Config;

/** A tracker's name and switch, as the SDK initializer configures them at start. */
public class Tracker {
    private static String name;
    private static boolean enabled;

    public static void configure(String name, boolean enabled) {
        Tracker.name = name;
        Tracker.enabled = enabled;
    }
}
