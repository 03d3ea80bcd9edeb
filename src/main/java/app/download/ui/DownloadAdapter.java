/*
 * Shows the list of download tasks and keeps each row in step with its task. onBindViewHolder
 * pairs a row holder with a DownloadItem and registers an ItemDownloadListener on that item under
 * the task id. The listener's callbacks report ad events, repaint the row and start the install.
 * The row's button drives the task through DownloadItem.start/pause or installs the finished file.
 * updateView is the one place where state, sizes, speed and progress become text and a progress
 * bar, and both the bind and the callbacks go through it.
 */
package app.download.ui;

import android.content.Context;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.torrono.sdk.FlatAdSDK;
import com.torrono.sdk.R;
import com.torrono.sdk.response.AdContent;
import com.torrono.sdk.ui.view.NumberProgressBar;

import java.io.File;
import java.util.List;

import app.ads.core.download.info.DownloadInfo;
import app.ads.core.download.manager.DownloadItem;
import app.ads.core.download.manager.TaskListener;
import app.ads.core.transfer.task.DownloadTask;
import sdk.internal.core.util.AdReporter;
import app.ads.core.util.FileInstaller;

public class DownloadAdapter extends RecyclerView.Adapter {

    public Context context;
    /**
     * Assigned from outside; while it is null getItemCount reports zero, so the list is empty
     * instead of failing on items.get.
     */
    public List<DownloadItem> items;


    public DownloadAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int position) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View view = LayoutInflater.from(context).inflate(R.layout.flat_download_item, viewGroup, false);
        return new DownloadViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        DownloadViewHolder itemViewHolder = (DownloadViewHolder) viewHolder;
        final DownloadItem item = items.get(position);

        String taskId = item.task.taskId;

        // Each bind makes a fresh listener bound to this holder, so the item's callbacks repaint
        // whichever row last displayed it.
        ItemDownloadListener listener = new ItemDownloadListener(taskId, itemViewHolder);
        item.listeners.put(taskId, listener);

        // The holder remembers its task id so that listeners created for earlier binds can tell
        // whether it has since been recycled for another task.
        itemViewHolder.taskId = taskId;
        itemViewHolder.item = item;

        DownloadTask task = item.task;

        // The tag, when present, is a DownloadInfo that supplies icon and name; without it only
        // the task title is shown and no icon is loaded.
        DownloadInfo info = (DownloadInfo) task.tag;
        if (info != null) {
            Glide.with(DownloadAdapter.this.context).load(info.iconUrl).into(itemViewHolder.icon);
            itemViewHolder.name.setText(info.name);
        } else {
            itemViewHolder.name.setText(task.title);

        }

        // Paints the task's current state at once rather than waiting for the next callback.
        itemViewHolder.updateView(item.task);

    }

    @Override
    public int getItemCount() {
        return null == items ? 0 : items.size();
    }

    /**
     * Registered per task id; reports ad events for the task's ad content and refreshes the bound
     * row.
     */
    public class ItemDownloadListener extends TaskListener {

        public DownloadViewHolder holder;

        public ItemDownloadListener(Object key, DownloadViewHolder holder) {
            super(key);
            this.holder = holder;
        }

        @Override
        public void onStart(DownloadTask task) {
            // A show is reported when the download starts, and only if the tag carries ad content.
            if (task != null) {

                DownloadInfo info = ((DownloadInfo) task.tag);
                if (null != info) {
                    AdContent adContent = info.content;
                    if (adContent != null) {
                        AdReporter.reportShow(adContent, FlatAdSDK.appContext, "interactive");
                    }
                }
            }
        }

        @Override
        public void onProgress(DownloadTask task) {
            // Progress is ignored once the holder shows a different task, so a recycled row never
            // displays another task's numbers.
            if (key == holder.taskId) {
                holder.updateView(task);
            }
        }

        /**
         * Pause and cancel change nothing here; the row is repainted by onProgress or by the
         * button's own updateView call.
         */
        @Override
        public void onPause(DownloadTask task) {

        }


        @Override
        public void onCancel(DownloadTask task) {

        }

        @Override
        public void onComplete(Object msg, DownloadTask task) {
            File file = (File) msg;
            DownloadInfo info = (DownloadInfo) task.tag;
            // As in onStart, a task without a tag or ad content reports nothing; it still installs.
            AdContent adContent = info != null ? info.content : null;
            if (adContent != null) {
                AdReporter.reportComplete(adContent, FlatAdSDK.appContext, "interactive");
            }
            // The file to install is taken from task.filePath, and the package name is passed as
            // null when the task has no DownloadInfo.
            FileInstaller.install(context, info != null ? info.packageName : null, task.taskId, new File(task.filePath));
            // Only the holder still bound to this task drops the listener.
            if (key == holder.taskId) {
                holder.item.listeners.remove(key);
            }
        }

    }

    public class DownloadViewHolder extends RecyclerView.ViewHolder {

        public String taskId;
        public ImageView icon;

        public TextView name;

        public TextView downloadSize;
        public TextView netSpeed;
        public NumberProgressBar progressBar;
        public TextView startButton;
        public DownloadItem item;

        public DownloadViewHolder(@NonNull View itemView) {
            super(itemView);

            icon = itemView.findViewById(R.id.icon);
            name = itemView.findViewById(R.id.name);
            downloadSize = itemView.findViewById(R.id.downloadSize);
            netSpeed = itemView.findViewById(R.id.netSpeed);
            progressBar = itemView.findViewById(R.id.pbProgress);
            startButton = itemView.findViewById(R.id.start);

            startButton.setOnClickListener(v -> onClick(v));

        }

        /**
         * Maps the state behind the current label to an action: 0, 3 and 4 start or resume, 2
         * pauses, 5 installs. State 1 (pending) has no case, so a click then only repaints.
         */
        private void onClick(View v) {
            DownloadTask task = item.task;
            switch (task.state) {
                case 0:
                    item.start();
                    break;
                case 2:
                    item.pause();
                    break;
                case 3:
                    item.start();
                    break;
                case 4:
                    item.start();
                    break;
                case 5:
                    FileInstaller.install(context, task.tag != null ? ((DownloadInfo) task.tag).packageName : null, task.taskId, new File(task.filePath));
                    break;
            }
            // Repaints straight away with the state the task holds now; later changes arrive
            // through the listener.
            updateView(task);
        }

        /**
         * Reads sizes, speed, state and progress from the task; called both from bind and from
         * listener callbacks.
         */
        public final void updateView(DownloadTask task) {
            String downloaded = Formatter.formatFileSize(DownloadAdapter.this.context, task.downloadedSize);
            String totalSize = Formatter.formatFileSize(DownloadAdapter.this.context, task.totalSize);
            downloadSize.setText(downloaded + "/" + totalSize);

            // Speed is shown only while downloading (state 2); every other state clears it.
            switch (task.state) {
                case 0:
                    netSpeed.setText("");
                    startButton.setText("download");
                    break;
                case 1:
                    netSpeed.setText("");
                    startButton.setText("pending");
                    break;
                case 2:
                    String speed = Formatter.formatFileSize(DownloadAdapter.this.context, task.speed);
                    netSpeed.setText(String.format("%s/s", speed));
                    startButton.setText("pause");
                    break;
                case 3:
                    netSpeed.setText("");
                    startButton.setText("continue");
                    break;
                case 4:
                    netSpeed.setText("");
                    startButton.setText("reload");
                    break;
                case 5:
                    netSpeed.setText("");
                    startButton.setText("install");
                    break;
            }

            // Progress is a fraction, scaled to the bar's 0..10000 range.
            progressBar.setMax(10000);
            progressBar.setProgress((int) (task.progress * 10000));

        }

    }
}
