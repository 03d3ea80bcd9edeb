package util;

import config.ConfigLoader;
import platform.PlatformManager;
import server.ConfigServer;

/** The server's config as the app gets it: its stand-in serves it, the platform's refresh fetches it. */
public class Configs {
    /** Serves the config whose JSON (model.Response.Data) is given and waits until the app holds it. */
    public static void fetch(String data) throws Exception {
        ConfigServer server = new ConfigServer(data);
        System.setProperty("ks.server.config", server.start());
        try {
            Fields.set(ConfigLoader.getInstance(), "payload", null);
            PlatformManager.getInstance().refreshConfig();
            Waits.until(PlatformManager.getInstance()::isConfigReady);
        } finally {
            System.setProperty("ks.server.config", "");
            server.stop();
        }
    }
}
