package app.ads.core.download.manager;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import app.ads.core.transfer.task.DownloadTask;

/**
 * Stand-in for the FlatAds SDK's download manager: one download. Started, it runs on the main
 * looper, half of the package a second, and is done in two; it fetches nothing.
 */
public class DownloadItem {
    static final long TICK_MILLIS = 1000;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tick = this::tick;
    public final DownloadTask task;
    public final Map<String, TaskListener> listeners = new HashMap<>();

    public DownloadItem(DownloadTask task) {
        this.task = task;
    }

    public void start() {
        task.state = 2;
        task.speed = task.totalSize / 2;
        for (TaskListener listener : new ArrayList<>(listeners.values())) {
            listener.onStart(task);
        }
        handler.postDelayed(tick, TICK_MILLIS);
    }

    public void pause() {
        task.state = 3;
        handler.removeCallbacks(tick);
        for (TaskListener listener : new ArrayList<>(listeners.values())) {
            listener.onPause(task);
        }
    }

    private void tick() {
        task.downloadedSize = Math.min(task.totalSize, task.downloadedSize + task.speed);
        task.progress = task.totalSize == 0 ? 1 : (float) task.downloadedSize / task.totalSize;
        boolean done = task.downloadedSize >= task.totalSize;
        if (done) {
            task.state = 5;
        } else {
            handler.postDelayed(tick, TICK_MILLIS);
        }
        for (TaskListener listener : new ArrayList<>(listeners.values())) {
            if (done) {
                listener.onComplete(new File(task.filePath), task);
            } else {
                listener.onProgress(task);
            }
        }
    }
}
