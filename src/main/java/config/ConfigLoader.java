package config;

import com.appsflyer.Q7UmCjF_qcat_2;

import draleDex.SyncData;
import torriTo.RemoteConfig;

/**
 * The server's config as torriTo.RemoteConfig keeps it, for the platform in either mode:
 * refresh() takes up the config RemoteConfig has now; its text is the settings' JSON.
 */
public class ConfigLoader {
    private static final ConfigLoader INSTANCE = new ConfigLoader();
    private SyncData.Payload payload;

    public static ConfigLoader getInstance() {
        return INSTANCE;
    }

    public void refresh() {
        payload = RemoteConfig.getInstance().getConfigData();
    }

    public boolean isReady() {
        return payload != null;
    }

    public String getText() {
        return payload == null ? "" : Q7UmCjF_qcat_2.jalleNix().toJson(payload.settings);
    }

    public float getFloat() {
        return payload == null ? 0 : RemoteConfig.getInstance().getNumber();
    }
}
