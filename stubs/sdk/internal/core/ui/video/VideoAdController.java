package sdk.internal.core.ui.video;

import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.torrono.sdk.ui.view.MediaView;

/** Stand-in for the FlatAds SDK: a video ad screen's countdown, shown in a text view. */
public class VideoAdController implements MediaView.NullNetworkListener {
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final TextView timerText;
    public final Runnable timerRunnable;
    private int seconds;

    public VideoAdController(TextView timerText, int seconds) {
        this.timerText = timerText;
        this.seconds = seconds;
        timerRunnable = new Runnable() {
            @Override
            public void run() {
                VideoAdController.this.timerText.setText(String.valueOf(VideoAdController.this.seconds));
                if (VideoAdController.this.seconds-- > 0) {
                    handler.postDelayed(this, 1000);
                }
            }
        };
        handler.post(timerRunnable);
    }
}
