package config;

import android.util.Log;

import com.appsflyer.GsonHolder;

import network.HostSelector;
import network.ServerEndpoint;
import response.SyncData;
import network.Response;

/**
 * The server's config, for the platform in either mode: refresh() fetches it through the host race
 * from the setting "ks.server.config" (comma-separated URLs; empty, the default, fetches nothing)
 * and hands it to config.RemoteConfig; isReady() and getText() tell of the config that arrived,
 * its text being the settings' JSON.
 */
public class ConfigLoader {
    private static final String TAG = "ConfigLoader";
    private static final ConfigLoader INSTANCE = new ConfigLoader();
    private SyncData.Payload payload;

    public static ConfigLoader getInstance() {
        return INSTANCE;
    }

    public void init() {
        refresh();
    }

    public void refresh() {
        String urls = System.getProperty("ks.server.config", "");
        if (urls.isEmpty()) {
            return;
        }
        HostSelector.getInstance().fetch(urls.split(","), new HostSelector.Callback() {
            @Override
            public void onSuccess(ServerEndpoint request, Response response) {
                Log.i(TAG, "config " + response.body);
                RemoteConfig.getInstance().update(GsonHolder.gson().fromJson(response.body, model.Response.class));
                RemoteConfig.getInstance().saveConfig(response.body);
                payload = RemoteConfig.getInstance().getConfigData();
            }

            @Override
            public void onComplete() {
                Log.w(TAG, "no config: no host answered");
            }
        });
    }

    public boolean isReady() {
        return payload != null;
    }

    public String getText() {
        return payload == null ? "" : GsonHolder.gson().toJson(payload.settings);
    }

    public float getFloat() {
        return payload == null ? 0 : RemoteConfig.getInstance().getNumber();
    }
}
