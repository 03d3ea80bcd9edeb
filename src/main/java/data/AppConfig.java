package data;

/**
 * The app's billing settings: the Play public key that purchases are checked against (none set),
 * and the store app whose pages the app opens.
 */
public class AppConfig {
    private static final AppConfig INSTANCE = new AppConfig();

    private final BillingConfig billingConfig = new BillingConfig();

    public static AppConfig getInstance() {
        return INSTANCE;
    }

    public BillingConfig getBillingConfig() {
        return billingConfig;
    }

    public String getMarketPackage() {
        return "com.android.vending";
    }

    public static class BillingConfig {
        public String billingKey = "";
    }
}
