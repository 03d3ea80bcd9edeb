package com.sdk.ks.kssdk.tools;

import com.google.gson.Gson;

/**
 * JSON to bean and back.
 */
public class GsonUtil {

    private static final Gson gson = new Gson();

    public static <T> T GsonToBean(String json, Class<T> clazz) {
        return gson.fromJson(json, clazz);
    }

    public static String GsonToString(Object object) {
        return gson.toJson(object);
    }
}
