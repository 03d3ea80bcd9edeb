package data;

import java.util.List;

import model.PurchaseInfo;

/** The player's data from the game server: its config, with the purchases the server knows. */
public class PlayerData {
    private static final PlayerData INSTANCE = new PlayerData();

    public Config config;

    public static PlayerData getInstance() {
        return INSTANCE;
    }

    public static class Config {
        public List<PurchaseInfo.Item> purchases;
    }
}
