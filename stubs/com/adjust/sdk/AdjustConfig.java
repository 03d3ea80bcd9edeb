package com.adjust.sdk;

import android.content.Context;

/** Stand-in for Adjust's start settings: app token, environment, log level, attribution listener. */
public class AdjustConfig {
    public final String appToken;
    public final String environment;
    public LogLevel logLevel;
    public OnAttributionChangedListener listener;

    public AdjustConfig(Context context, String appToken, String environment) {
        this.appToken = appToken;
        this.environment = environment;
    }

    public void setLogLevel(LogLevel logLevel) {
        this.logLevel = logLevel;
    }

    public void setOnAttributionChangedListener(OnAttributionChangedListener listener) {
        this.listener = listener;
    }
}
