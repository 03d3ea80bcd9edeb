package data;

/** The app's billing settings: the Play public key that purchases are checked against (none set). */
public class AppConfig {
    private static final AppConfig INSTANCE = new AppConfig();

    private final BillingConfig billingConfig = new BillingConfig();

    public static AppConfig getInstance() {
        return INSTANCE;
    }

    public BillingConfig getBillingConfig() {
        return billingConfig;
    }

    public static class BillingConfig {
        public String billingKey = "";
    }
}
