package com.appsflyer;

import android.app.Application;

import java.util.HashMap;
import java.util.Map;

/** Keeps the SDK settings the app starts with (the same map the ads start with). */
public class ParamStore {
    private static final Map<String, String> params = new HashMap<>();

    public static void initialize(Application app, Map<String, String> cfg) {
        params.putAll(cfg);
    }
}
