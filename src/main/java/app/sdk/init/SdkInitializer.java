package app.sdk.init;

import com.adfly.sdk.core.SdkInitializationListener;

/**
 * The AdFly SDK's start: the host of its InitRetryManager, holding the listener that is told when
 * the registration has succeeded.
 */
public class SdkInitializer implements InitRetryManager.Host {
    public final SdkInitializationListener initializationListener;

    public SdkInitializer(SdkInitializationListener initializationListener) {
        this.initializationListener = initializationListener;
    }
}
