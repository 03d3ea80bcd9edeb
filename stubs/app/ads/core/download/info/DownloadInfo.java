package app.ads.core.download.info;

import com.torrono.sdk.response.AdContent;

/** Stand-in for the FlatAds SDK: what a download is for. */
public class DownloadInfo {
    public String iconUrl;
    public String name;
    public AdContent content;
    public String packageName;
}
