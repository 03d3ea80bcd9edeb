package startup;

import android.app.Application;

import referrer.ReferrerManager;
import ads.bridge.EventRelay;

/**
 * Holds back what waits for the game: {@link #init} as the app starts, {@link #start} once the game's
 * script says it is ready (JSBridge.init); then the relay resends what the game missed and the
 * install referrer is read.
 */
public class StartupManager {
    private static final StartupManager INSTANCE = new StartupManager();
    private Application application;

    public static StartupManager getInstance() {
        return INSTANCE;
    }

    private StartupManager() {
    }

    public void init(Application application) {
        this.application = application;
    }

    public void start() {
        EventRelay.getInstance().flushPending();
        ReferrerManager.getInstance().init(application);
    }
}
