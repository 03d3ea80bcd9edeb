package com.sdk.ks.sdktools.log.common;

/**
 * 日志常量
 */
public class FLoggerConstant {

    public static final String BR = System.getProperty("line.separator");

    /**
     * Tag that FloggerPlus logs under; set from Config.json's tag at start.
     */
    public static String TAG = "FLogger";

    public static void init(String tag) {
        if (tag != null && tag.length() > 0) {
            TAG = tag;
        }
    }
}
