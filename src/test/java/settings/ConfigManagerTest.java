package settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.appsflyer.AppState;
import com.appsflyer.GsonHolder;
import com.appsflyer.netopt.netopt.NetOptCtrl;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import bridge.BridgeSettings;
import model.ConfigModels;
import util.Stores;

/** The module config the server sends, merged by ConfigManager, and the switches it turns. */
@RunWith(RobolectricTestRunner.class)
public class ConfigManagerTest {

    private static ConfigModels.ModuleConfig parse(String json) {
        return GsonHolder.gson().fromJson(json, ConfigModels.ModuleConfig.class);
    }

    @Test
    public void keepsTheFirstConfigMergesLaterOnesAndTurnsTheSwitches() throws Exception {
        Stores.reset();
        AppState.init(RuntimeEnvironment.getApplication());
        MobclickAgent.events.clear();
        ConfigManager manager = ConfigManager.getInstance();

        String first = "{\"enabled\":true,\"samplingRate\":30}";
        manager.applyConfig(parse(first), new JSONObject(first));
        assertTrue(manager.isEnabled());
        assertEquals(30, manager.getSamplingRate(), 0);
        assertTrue(BridgeSettings.getInstance().enabled);
        // the net-opt switch is on (manifest): no remote net-opt config yet, so an empty one
        assertEquals("", NetOptCtrl.getInstance().config);
        assertEquals(1, MobclickAgent.events.size());

        // a later config without a rate keeps the rate and switches off
        String second = "{\"enabled\":false}";
        manager.applyConfig(parse(second), new JSONObject(second));
        assertFalse(manager.isEnabled());
        assertEquals(30, manager.getSamplingRate(), 0);
        assertFalse(BridgeSettings.getInstance().enabled);
        assertEquals(1, MobclickAgent.events.size());

        manager.setEndpoint("https://bridge.example/");
        assertEquals("https://bridge.example/", BridgeSettings.getInstance().endpoint);
    }

    @Test
    public void mergeTakesTheSwitchFromTheJsonAndOnlyASetRate() throws Exception {
        ConfigModels.ModuleConfig config = parse("{\"enabled\":true,\"samplingRate\":50}");
        config.merge(parse("{\"samplingRate\":20}"), new JSONObject("{\"samplingRate\":20}"));
        assertTrue(config.enabled);
        assertEquals(20, config.samplingRate, 0);

        config.merge(parse("{\"enabled\":false}"), new JSONObject("{\"enabled\":false}"));
        assertFalse(config.enabled);
        assertEquals(20, config.samplingRate, 0);

        config.merge(parse("{\"enabled\":true}"), null);
        assertTrue(config.enabled);

        // the base config merges the module config under its own key of the origin
        ConfigModels.BaseConfig base = new ConfigModels.BaseConfig();
        base.config = parse("{\"enabled\":false,\"samplingRate\":10}");
        ConfigManager.getInstance().applyBaseConfig(base, new JSONObject());
        ConfigModels.BaseConfig update = new ConfigModels.BaseConfig();
        update.config = parse("{\"enabled\":true,\"samplingRate\":70}");
        ConfigManager.getInstance().applyBaseConfig(update, new JSONObject());
        assertEquals(70, ConfigManager.getInstance().getBaseConfig().config.samplingRate, 0);
        assertTrue(ConfigManager.getInstance().getBaseConfig().config.enabled);
    }
}
