/*
 * Plain data holder for SDK settings: a list for each kind of feature config plus flat app values.
 * Several flat fields share names and types with the parameters of UserData.initData.
 */
package com.sdk.ks.sdktools.configs;

import java.util.List;

public class SdkConfig {
    public List<ClassConfigs> classConfigs;
    public List<AdConfigs> adConfigs;
    public List<StatisticsConfigs> statisticsConfigs;
    public List<PayConfigs> payConfigs;
    public List<ReportConfigs> reportConfigs;
    public List<LoginConfigs> loginConfigs;
    public boolean isDebug;
    public String appId;
    public String appKey;
    public String packageID;
    public String language;
    public String payChannel;
    public String channel;
    public String gameName;
    public String tag;
    public String gameID;
    public int autoLoginTime;
    public int automaticLoadVideoTime;
    public boolean isNetWorkStateReceiver;
}
