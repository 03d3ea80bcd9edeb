package model;

import org.json.JSONObject;

/** The module config the server sends (settings.ConfigManager): its switch and sampling rate. */
public class ConfigModels {

    public static class BaseConfig {
        public ModuleConfig config;
    }

    public static class ModuleConfig {
        public boolean enabled;
        public float samplingRate = -1;

        // Takes over what config sets: the switch as the origin JSON gives it (config's when there
        // is no JSON, the current one when the JSON doesn't say), the rate when it is set.
        public void merge(ModuleConfig config, JSONObject origin) {
            enabled = origin != null ? origin.optBoolean("enabled", enabled) : config.enabled;
            if (config.samplingRate >= 0) {
                samplingRate = config.samplingRate;
            }
        }
    }
}
