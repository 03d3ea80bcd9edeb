package com.torrono.sdk.response;

import java.util.List;

/** Stand-in for the FlatAds SDK: a video ad's tracker links by progress. */
public class Video {
    public List<String> imp_trackers;
    public List<String> imp2_trackers;
    public List<String> imp5_trackers;
    public List<String> imp7_trackers;
    public List<String> impf_trackers;
}
