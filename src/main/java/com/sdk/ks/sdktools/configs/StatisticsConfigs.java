/*
 * Plain config holder that adds app credentials, channel, currency type and a boxed Boolean debug
 * flag, which may be null.
 */
package com.sdk.ks.sdktools.configs;

public class StatisticsConfigs {
    public String name;
    public String path;
    public String appId;
    public String appKey;
    public String channel;
    public Boolean isDebug;
    public String currencyType;
    public int id;
}
