package app.download.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.torrono.sdk.FlatAdSDK;
import com.torrono.sdk.response.AdContent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

import app.ads.core.download.info.DownloadInfo;
import app.ads.core.download.manager.DownloadItem;
import app.ads.core.transfer.task.DownloadTask;

/** The FlatAds download list: a row bound from its task, and its button through a download. */
@RunWith(RobolectricTestRunner.class)
public class DownloadAdapterTest {

    @Test
    public void rowFollowsItsDownloadAndItsButtonStartsPausesResumesAndInstalls() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FlatAdSDK.appContext = activity.getApplicationContext();
        DownloadTask task = new DownloadTask();
        task.taskId = "task-1";
        task.totalSize = 4_000_000;
        task.filePath = activity.getCacheDir() + "/game.apk";
        DownloadInfo info = new DownloadInfo();
        info.name = "Puzzle Game";
        info.packageName = "com.example.puzzle";
        info.content = new AdContent();
        task.tag = info;
        DownloadItem item = new DownloadItem(task);
        DownloadAdapter adapter = new DownloadAdapter(activity);
        adapter.items = Collections.singletonList(item);

        RecyclerView.ViewHolder holder = adapter.createViewHolder(new FrameLayout(activity), 0);
        adapter.bindViewHolder(holder, 0);
        DownloadAdapter.DownloadViewHolder row = (DownloadAdapter.DownloadViewHolder) holder;
        assertEquals("Puzzle Game", row.name.getText().toString());
        assertEquals("download", row.startButton.getText().toString());

        row.startButton.performClick();
        assertEquals("pause", row.startButton.getText().toString());
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        assertEquals(5000, row.progressBar.getProgress());
        row.startButton.performClick();
        assertEquals("continue", row.startButton.getText().toString());
        row.startButton.performClick();
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        assertEquals(5, task.state);
        Intent install = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(item.listeners.isEmpty());
        assertTrue(ShadowLog.getLogsForTag("FlatAdReporter").get(2).msg.contains("\"act\":\"complete\""));

        adapter.bindViewHolder(holder, 0);
        row.startButton.performClick();
        assertEquals("install", row.startButton.getText().toString());
        assertEquals(install.getData(), shadowOf(activity.getApplication()).getNextStartedActivity().getData());
    }

    @Test
    public void aTaskWithoutItsInfoCompletesAndInstalls() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DownloadTask task = new DownloadTask();
        task.taskId = "task-2";
        task.title = "Puzzle Game";
        task.totalSize = 1000;
        task.filePath = activity.getCacheDir() + "/game.apk";
        DownloadItem item = new DownloadItem(task);
        DownloadAdapter adapter = new DownloadAdapter(activity);
        adapter.items = Collections.singletonList(item);
        DownloadAdapter.DownloadViewHolder row = (DownloadAdapter.DownloadViewHolder) adapter.createViewHolder(new FrameLayout(activity), 0);
        adapter.bindViewHolder(row, 0);

        row.startButton.performClick();
        ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
        assertEquals(5, task.state);
        assertNotNull(shadowOf(activity.getApplication()).getNextStartedActivity());
        row.startButton.performClick();
        assertNotNull(shadowOf(activity.getApplication()).getNextStartedActivity());
    }
}
