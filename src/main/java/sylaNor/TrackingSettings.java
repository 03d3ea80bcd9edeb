package sylaNor;

/** Whether the game side tracks events; the connection turns it off while it is down. */
public class TrackingSettings {
    public static boolean enabled = true;
}
