package analytics;

/** The tracking switch that AnalyticsFacade.setEnabled sets (the connection turns it off when it drops); tracking.LibForward reads it as the user's consent. */
public class TrackingSettings {
    public static boolean enabled = true;
}
