package com.appsflyer;

import com.google.gson.Gson;

/**
 * Holds the app's one shared Gson.
 */
public class GsonHolder {
    private static final Gson GSON = new Gson();

    public static Gson gson() {
        return GSON;
    }
}
