package com.torrono.sdk.response;

/** Stand-in for the FlatAds SDK: one ad's content. */
public class AdContent {
    public String show_type;
    public String req_id;
    public String proxyUrl;
    public boolean isLandscape;
    public int is_mute;
    public String platform;
    public Video video;
}
