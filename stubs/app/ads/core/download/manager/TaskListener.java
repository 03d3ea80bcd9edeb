package app.ads.core.download.manager;

import app.ads.core.transfer.task.DownloadTask;

/** Stand-in for the FlatAds SDK: a download's callbacks, under a key. */
public abstract class TaskListener {
    public final Object key;

    public TaskListener(Object key) {
        this.key = key;
    }

    public abstract void onStart(DownloadTask task);
    public abstract void onProgress(DownloadTask task);
    public abstract void onPause(DownloadTask task);
    public abstract void onCancel(DownloadTask task);
    public abstract void onComplete(Object msg, DownloadTask task);
}
