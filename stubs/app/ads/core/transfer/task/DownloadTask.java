package app.ads.core.transfer.task;

/** Stand-in for the FlatAds SDK: a download's state (0 new, 1 pending, 2 running, 3 paused, 4 failed, 5 done). */
public class DownloadTask {
    public String taskId;
    public Object tag;
    public String title;
    public int state;
    public long downloadedSize;
    public long totalSize;
    public long speed;
    public float progress;
    public String filePath;
}
