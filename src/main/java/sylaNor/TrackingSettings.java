package sylaNor;

/** The tracking switch that AnalyticsFacade.setEnabled sets (the connection turns it off when it drops); nothing reads it yet. */
public class TrackingSettings {
    public static boolean enabled = true;
}
