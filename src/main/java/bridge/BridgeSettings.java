package bridge;

/** The bridge's switch and endpoint, as the server's module config sets them (settings.ConfigManager). */
public class BridgeSettings {
    private static final BridgeSettings INSTANCE = new BridgeSettings();

    public boolean enabled;
    public String endpoint;

    public static BridgeSettings getInstance() {
        return INSTANCE;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setEndpoint(String endpoint) {
        this.endpoint = endpoint;
    }
}
