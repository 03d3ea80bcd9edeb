/*
 * Holds one shared instance that keeps the base and module configs received at runtime and derives
 * an enabled switch from them. applyConfig keeps the first module config and merges later ones
 * into it, then merges the result into the base config. When the enabled value flips, it pushes
 * net-opt settings to NetOptCtrl, logs the change, updates BridgeSettings and persists the flag.
 * Before any module config arrives, isEnabled reads a stored flag that defaults to whether an
 * attribution network is known, and syncEnabled forwards it to BridgeSettings.
 */
package settings;

import android.text.TextUtils;
import android.util.Log;

import analytics.AnalyticsFacade;

import com.appsflyer.AppState;
import com.appsflyer.GsonHolder;
import com.appsflyer.netopt.netopt.NetOptCtrl;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

import model.ConfigModels;
import config.RemoteConfig;

import bridge.BridgeSettings;
import ads.bridge.CurrentActivityHolder;
import util.CommonUtil;
import connection.ConnectionManager;
import account.UserSession;

public class ConfigManager {
    private static final ConfigManager INSTANCE;
    /**
     * Set true by the first applyConfig call that ends with a non-null config, so the second
     * persisted flag records only that first value.
     */
    private boolean initialized = false;
    private ConfigModels.BaseConfig baseConfig = null;
    public String endpoint;
    public ConfigModels.ModuleConfig config = null;
    /**
     * The last applied enabled value, compared with each new config to detect a change; it starts
     * false, so a first config with enabled true counts as a change.
     */
    public boolean enabled = false;
    private static String TAG = "";

    static {
        TAG  = Strings.StringDecoder.decode(new byte[]{}, "");


        INSTANCE = new ConfigManager();
    }

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    /**
     * The first call adopts the given object. Each call then merges baseConfig.config into the
     * stored config when both are non-null, passing the origin's nested object, or null when
     * getJSONObject fails on a missing or non-object entry.
     */
    public void applyBaseConfig(ConfigModels.BaseConfig baseConfig, JSONObject origin) {
        if (this.baseConfig == null) {
            this.baseConfig = baseConfig;
        }
        if (this.baseConfig.config != null && baseConfig.config != null) {
            JSONObject resultJson =  null;
            try {
                resultJson = origin.getJSONObject(Strings.StringDecoder.decode(new byte[]{}, ""));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            this.baseConfig.config.merge(baseConfig.config, resultJson);
        }
    }

    public ConfigModels.BaseConfig getBaseConfig() {
        return baseConfig;
    }

    /**
     * Unlike applyBaseConfig, the whole origin object is passed to merge here.
     */
    public void applyConfig(ConfigModels.ModuleConfig config, JSONObject origin) {
        // The first config is kept as is, later ones are merged into it
        if (this.config == null) {
            this.config = config;
        } else {
            this.config.merge(config, origin);
            // Mirrors each later module update into the base config; on the first call nothing is
            // merged.
            if (baseConfig != null && baseConfig.config != null
                    && this.config != null) {
                baseConfig.config.merge(this.config, origin);
            }
        }

        // Reached only when the first config passed in is null.
        if (this.config == null) {
            return;
        }

        AnalyticsFacade.logStringEventEx(Strings.StringDecoder.decode(new byte[]{}, ""),
                this.config.enabled ? Strings.StringDecoder.decode(new byte[]{}, "")
                        : Strings.StringDecoder.decode(new byte[]{}, ""),
                true);

        // Example: stored enabled false and a new config with enabled true is a change, so net-opt
        // is set up, BridgeSettings is switched on and the flag is written; a repeat call with
        // true skips this block.
        if (this.config.enabled != enabled) {

            // When switched on, hand the remote net-opt config (or an empty one) to NetOptCtrl
            if (com.appsflyer.FeatureSwitches.netOptEnabled() && this.config.enabled) {
                // getConfigData is fetched again at each step; the net-opt object is serialised
                // with the shared Gson instance and sent with the current user id.
                if (RemoteConfig.getInstance().getConfigData() !=
                        null && RemoteConfig.getInstance().getConfigData()
                        .sdkSettings != null
                        && RemoteConfig.getInstance().getConfigData().sdkSettings.netOptConfig != null) {
                    NetOptCtrl.getInstance().setNetOptConfig(
                            GsonHolder.gson().toJson(RemoteConfig.getInstance().getConfigData().sdkSettings.netOptConfig),
                            UserSession.getInstance().getUid());
                } else {
                    Log.v(TAG, Strings.StringDecoder.decode(new byte[]{}, ""));

                    NetOptCtrl.getInstance().setNetOptConfig("", UserSession.getInstance().getUid());
                }
            }

            AnalyticsFacade.logStringEventEx(Strings.StringDecoder.decode(new byte[]{}, ""),
                    this.config.enabled ? Strings.StringDecoder.decode(new byte[]{}, "")
                            : Strings.StringDecoder.decode(new byte[]{}, ""),
                    true);

            BridgeSettings.getInstance().setEnabled(this.config.enabled);

            CommonUtil.putAndCommitKey(AppState.getContext(), Strings.StringDecoder.decode(new byte[]{}, ""),
                    this.config.enabled);
        }
        // Updated only after the comparison, so the next call compares against this value.
        enabled = this.config.enabled;
        // Stored only once, for the first config received
        if (!initialized) {
            CommonUtil.putAndCommitKey(AppState.getContext(), Strings.StringDecoder.decode(new byte[]{}, ""),
                    this.config.enabled);
            initialized = true;
        }

        // config is non-null here, so isEnabled returns the enabled field just set.
        if (isEnabled()) {
            MobclickAgent.onEvent(AppState.getContext(),
                    Strings.StringDecoder.decode(new byte[]{}, ""),

                    Strings.StringDecoder.decode(new byte[]{}, ""));
        }

    }

    /**
     * Null or empty endpoints are ignored, so the field and BridgeSettings keep their previous
     * endpoint.
     */
    public void setEndpoint(String endpoint) {
        if (!TextUtils.isEmpty(endpoint)) {
            this.endpoint = endpoint;
            Log.v(TAG, Strings.StringDecoder.decode(new byte[]{}, "") + endpoint);
            BridgeSettings.getInstance().setEndpoint(endpoint);
        }
    }

    /**
     * A negative rate or a missing config falls back to 100; e.g. samplingRate -1 returns 100,
     * while 0 returns 0.
     */
    public float getSamplingRate() {
        if (config != null && config.samplingRate >= 0) {
            return config.samplingRate;
        }

        return 100;
    }

    /**
     * Acts only before any module config arrives and after CurrentActivityHolder reports the
     * network was obtained; it then forwards the fallback from isEnabled to BridgeSettings.
     */
    public void syncEnabled() {
        if (config == null && CurrentActivityHolder.getInstance().appsFlyerNetworkGot) {
            boolean temp = isEnabled();
            AnalyticsFacade.logStringEventEx(Strings.StringDecoder.decode(new byte[]{}, ""),
                    temp ? Strings.StringDecoder.decode(new byte[]{}, "")
                            : Strings.StringDecoder.decode(new byte[]{}, ""),
                    true);

            BridgeSettings.getInstance().setEnabled(temp);
        }
    }

    /**
     * True when AdjustTracker reports a non-empty network; a null or empty network gives false.
     */
    private boolean readAppsFlyerId() {
        String afNetwork = com.appsflyer.AdjustTracker.getNetwork();
        Log.v(TAG, Strings.StringDecoder.decode(new byte[]{}, "") + afNetwork);
        return !TextUtils.isEmpty(afNetwork);
    }

    public boolean isEnabled() {
        // An applied config wins; without one, the field is also returned as it stands until
        // ConnectionManager is ready.
        if (config != null) {
            return enabled;
        }

        if (!ConnectionManager.getInstance().isReady()) {
            return enabled;
        }
        // No config yet: use the stored value, defaulting to whether a network is known
        boolean readTemp = readAppsFlyerId();
        boolean temp = CommonUtil.getByKey(AppState.getContext(),
                Strings.StringDecoder.decode(new byte[]{}, ""),
                readTemp);

        return temp;
    }

    public String getEndpoint() {
        return endpoint;
    }
}
