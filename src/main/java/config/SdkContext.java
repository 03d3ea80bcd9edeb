package config;

import android.app.Application;
import android.content.Context;

/**
 * The ad SDKs' application context, and whether they may show their ads (given at start).
 */
public class SdkContext {
    private static Application context;
    private static boolean enabled;

    public static void init(Application application, boolean isEnabled) {
        context = application;
        enabled = isEnabled;
    }

    public static Context getContext() {
        return context;
    }

    public static boolean isEnabled() {
        return enabled;
    }
}
