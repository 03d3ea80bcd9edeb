package com.adfly.sdk.core.net.base;

import com.google.gson.JsonElement;

/** Stand-in for the AdFly SDK: turns a response body into its result. */
public interface ResultParse<T> {
    T parse(JsonElement json);
}
