package model;

import java.util.HashMap;
import java.util.List;

/** The game server's activities, each passed on to the game with all its values. */
public class ActivityHolder extends response.Result<ActivityHolder.Data> {

    public static class Data {
        public List<Activity> items;
    }

    public static class Activity extends HashMap<String, Object> {
    }
}
