/*
 * Plays an ad video in a FrameLayout, hides a placeholder image after the first successful
 * prepare, and reports progress and failures. handleVideo must run first: it stores the ad, builds
 * the AdVideoView and its listeners, and adds the placeholder. On prepare, volume and looping are
 * set, checkLoad fires the one-time start callbacks and events, and resetParams starts a Runnable
 * polling every 500 ms that reports the 20, 50 and 70 percent marks and calls finishReport at 95
 * percent. Two static maps keyed by req_id, shared by every instance, hold each ad's played flag
 * and last position; release reads the flag to add the cached cover.
 */
package com.torrono.sdk.ui.view;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.torrono.sdk.R;
import com.torrono.sdk.callback.RewardedAdListener;
import com.torrono.sdk.response.AdContent;
import com.torrono.sdk.response.Video;

import java.util.HashMap;
import java.util.Map;

import sdk.internal.core.image.CachedImage;
import sdk.internal.core.listener.AdStateListener;
import sdk.internal.core.store.SettingsStore;
import app.video.AdVideoView;
import sdk.internal.core.ui.video.VideoAdController;
import sdk.internal.core.util.AdReporter;
import sdk.internal.core.util.AutoPlayUtil;
import sdk.internal.core.util.ImageCache;
import sdk.internal.core.util.ImpressionTracker;

public class MediaView extends FrameLayout {
    /**
     * 播放过标识符结构
     * */
    private static final Map<String, Boolean> isPlayedMap = new HashMap<>();
    /**
     * 播放当前位置结构
     * */
    private static final Map<String, Integer> currentPositionMap = new HashMap<>();
    private AdVideoView videoView;
    /**
     * 首次播放成功后置为true
     * */
    private boolean isLoaded = false;
    /**
     * 是否执行完标识  到0.95 = true
     * */
    private boolean isComplete = false;
    private ImageView image;
    private ImageView centerImage;
    private ImageView voiceView;
    /**
     * Fraction played, position divided by allProcess; the Runnable resets it to 0 once it reaches
     * 1.0.
     */
    private double ratio;
    private boolean isMute;
    /**
     * Duration in milliseconds from getDuration, set in resetParams; while it is 0 the Runnable
     * keeps polling but reports nothing.
     */
    private long allProcess;
    /**
     * isFirstError and isFirstNullNetwork each let their own failure path run once per instance;
     * they are independent, so both paths can fire.
     */
    private boolean isFirstError = true;
    private boolean isFirstNullNetwork = true;
    /**
     * Main-looper handler for the polling Runnable and for UI changes posted from player
     * callbacks.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String adType;
    private MediaPlayer mediaPlayer;
    private AdContent adContent;
    private AdStateListener mAdListener;
    private RewardedAdListener mListener;
    private NullNetworkListener nullNetworkListener;
    private boolean isRepeat;

    private final Runnable runnable = new Runnable() {
        // These flags live on the single Runnable instance and are never reset, so each mark is
        // reported at most once per MediaView.
        public boolean reported20 = false;
        public boolean reported50 = false;
        public boolean reported70 = false;

        @Override
        public void run() {
            // A ratio of 1.0 or above (the end) ends the polling loop and resets ratio. This is
            // the only exit besides removeCallbacks.
            if (ratio >= 1.0) {
                ratio = 0;
                return;
            }
            // Rescheduled before the duration check, so the loop keeps ticking while allProcess is
            // still 0.
            handler.postDelayed(this, 500L);
            if (allProcess == 0L) return;
            long currentPosition = mediaPlayer.getCurrentPosition();
            // Position is stored per req_id in the shared map as an int and the ratio is read back
            // from it; for example, 15000 ms of a 30000 ms video gives 0.5.
            currentPositionMap.put(adContent.req_id, (int) currentPosition);
            ratio = (double) currentPositionMap.get(adContent.req_id) / (double) allProcess;
            // Each tick reports at most one mark, the band the ratio is in now; a band crossed
            // wholly between two ticks, such as a seek from 0.1 to 0.6, gets no event.
            if (ratio >= 0.2 && ratio < 0.5 && !reported20) {
                AdReporter.reportVideoEvent(adContent, "play_20", getContext(), adType);
                AdContent content = adContent;
                // The flag is put in reportFlags whether or not the ad has any imp2 trackers to
                // send.
                ImpressionTracker.reportFlags.put("reportVideo2Impressions", 1);
                if (content != null) {
                    Video video = content.video;
                    if (video != null && !SettingsStore.isEmpty(video.imp2_trackers)) {
                        for (String url : content.video.imp2_trackers) {
                            ImpressionTracker.track("reportVideo2Impressions", url, null);
                        }
                    }
                }
                reported20 = true;
            } else if (ratio >= 0.5 && ratio < 0.7 && !reported50) {
                AdReporter.reportVideoEvent(adContent, "play_50", getContext(), adType);
                AdContent content = adContent;
                ImpressionTracker.reportFlags.put("reportVideo5Impressions", 1);
                if (content != null) {
                    Video video = content.video;
                    if (video != null && !SettingsStore.isEmpty(video.imp5_trackers)) {
                        for (String url : content.video.imp5_trackers) {
                            ImpressionTracker.track("reportVideo5Impressions", url, null);
                        }
                    }
                }
                reported50 = true;
            } else if (ratio >= 0.7 && ratio < 1.0 && !reported70) {
                AdReporter.reportVideoEvent(adContent, "play_70", getContext(), adType);
                AdContent content = adContent;
                ImpressionTracker.reportFlags.put("reportVideo7Impressions", 1);
                if (content != null) {
                    Video video = content.video;
                    if (video != null && !SettingsStore.isEmpty(video.imp7_trackers)) {
                        for (String url : content.video.imp7_trackers) {
                            ImpressionTracker.track("reportVideo7Impressions", url, null);
                        }
                    }
                }
                reported70 = true;
            }
            // Checked on its own, so a tick that lands at the end or jumps past 0.95 still finishes.
            if (ratio >= 0.95 && !isComplete) {
                // reportFinish runs on a later pass of the main looper; its removeCallbacks
                // cancels the tick already queued above, which ends polling. isComplete is never
                // reset, so finish fires once per instance.
                handler.post(this::reportFinish);
                isComplete = true;
            }
        }

        private void reportFinish() {
            finishReport();
        }
    };

    public MediaView(Context context) {
        super(context);
    }

    public MediaView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MediaView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void handleVideo(AdContent adContent, String adType, boolean isRepeat) {
        handleVideo(adContent, adType, isRepeat, null);
    }

    public void handleVideo(AdContent adContent, String adType, boolean isRepeat, @Nullable String from) {
        this.adContent = adContent;
        initMediaPlayer(adType, isRepeat, from);
        // Added after the video view, so the placeholder is drawn on top until checkLoad hides it.
        addPlaceholderView();
    }


    public void setAdStateListener(AdStateListener mAdListener) {
        this.mAdListener = mAdListener;
    }

    public void setNullNetwork(NullNetworkListener nullNetworkListener) {
        this.nullNetworkListener = nullNetworkListener;
    }

    public void setRewardedAdCallback(RewardedAdListener listener) {
        mListener = listener;
    }

    /**
     * Empty type; any listener given to setNullNetwork is cast to VideoAdController, so only that
     * class may be passed.
     */
    public interface NullNetworkListener {
    }

    /**
     * 以铺满的布局参数添加子view
     */
    private void addChildView(View v) {
        LayoutParams params = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT
        );
        addView(v, params);
    }

    /**
     * 初始化播放器
     */
    private void initMediaPlayer(String adType, boolean isRepeat, String from) {

        this.isRepeat = isRepeat;

        videoView = new AdVideoView(getContext(), null);

        if (adContent.proxyUrl != null) videoView.setVideoPath(adContent.proxyUrl);

        addChildView(videoView);

        // Marks the ad unplayed under its req_id, overwriting a true left by an earlier view of
        // the same ad.
        isPlayedMap.put(adContent.req_id, false);
        // Repeating videos get no mute button: voiceView stays null and initMute skips it.
        if (!isRepeat) initVoice();
        addListener(adType, from);
    }

    /**
     * 监听事件
     */
    private void addListener(String adType, String from) {
        videoView.setOnPreparedListener(mp -> {
            mediaPlayer = mp;
            initMute();
            // Runs after initMute, so a repeating video is always silent, whatever is_mute says.
            checkRepeat();
            checkLoad(adType);
            // Starts when autoplay is allowed for from, and always when from is null, as with the
            // three-argument handleVideo.
            if (AutoPlayUtil.canAutoPlay(getContext(), from) || from == null) {
                videoView.start();
            }
        });

        videoView.setPlaybackRestoreListener(mp -> {
            mediaPlayer = mp;
            // Removing before posting keeps a single polling loop on the restored player; without
            // it two loops would each tick every 500 ms.
            handler.removeCallbacks(runnable);
            handler.post(runnable);
        });

        videoView.setOnErrorListener((mp, what, extra) -> {
            handleError(adType);
            return false;
        });

        videoView.setNullNetworkListener(() -> {
            // This flag is separate from isFirstError, so a later player error still runs
            // handleError once.
            if (isFirstNullNetwork) {
                isFirstNullNetwork = false;
                addPlaceholderView();

                if (nullNetworkListener != null) {
                    // The controller's countdown is stopped and its text hidden, so the timer does
                    // not keep running after the failure.
                    VideoAdController controller = (VideoAdController) nullNetworkListener;
                    controller.handler.removeCallbacks(controller.timerRunnable);
                    TextView timerText = controller.timerText;
                    if (timerText != null) {
                        timerText.setVisibility(GONE);
                    }
                }

                AdReporter.reportPlayFailed(adContent, getContext(), adType);

                RewardedAdListener mListener = MediaView.this.mListener;

                if (mListener != null) {
                    mListener.onAdFailedToShow();
                }

                if (mAdListener != null) {
                    mAdListener.onVideoFailed();
                }
            }
        });
    }

    /**
     * 占位图片
     */
    private void addPlaceholderView() {
        // Each call makes a new ImageView and overwrites image; checkLoad hides only the one held
        // at that moment, so one added later by an error stays visible.
        image = new ImageView(getContext());
        image.setScaleType(ImageView.ScaleType.FIT_XY);
        if (adContent.isLandscape) {
            image.setImageResource(R.mipmap.ic_video);
        } else {
            image.setImageResource(R.mipmap.ic_big_video);
        }
        addChildView(image);
    }

    /**
     * 是否可以重复播放
     */
    private void checkRepeat() {
        if (isRepeat) {
            mediaPlayer.setLooping(true);
            mediaPlayer.setVolume(0, 0);
        }
    }

    /**
     * Returns the live static map, so a caller's changes are seen by every MediaView.
     */
    public static Map<String, Integer> getCurrentPositionMap() {
        return currentPositionMap;
    }

    public static Map<String, Boolean> getIsPlayedMap() {
        return isPlayedMap;
    }

    /**
     * 播放时隐藏占位图片
     */
    private void checkLoad(String adType) {

        // isLoaded is set only in resetParams at the end of this block, so the start callbacks and
        // events run once per instance even if the player prepares again.
        if (!isLoaded) {
            // The hide is posted to the main looper; image is then nulled, so getImage returns
            // null once playback has shown.
            handler.post(() -> {
                if (image != null) {
                    image.setVisibility(GONE);
                    image = null;
                }
            });

            if (mListener != null) {
                mListener.onAdExposure();
            }

            if (mAdListener != null) {
                mAdListener.onVideoStarted();
            }

            /**
             * video 第一次播放成功事件
             * */
            Context context = getContext();
            HashMap<String, Object> map = new HashMap<>();
            map.put("act", "play_succ");
            map.put("dsp", adContent.platform);
            AdReporter.addAdParams(map, adContent, context);
            AdReporter.addContentParams(map, adContent);
            map.put("action", "ad_video_action");
            AdReporter.sendEvent(map, context);

            AdContent content = adContent;
            ImpressionTracker.reportFlags.put("reportVideoImpressions", 1);
            if (content != null) {
                Video video = content.video;
                if (video != null && !SettingsStore.isEmpty(video.imp_trackers)) {
                    for (String url : content.video.imp_trackers) {
                        ImpressionTracker.track("reportVideoImpressions", url, null);
                    }
                }
            }

            resetParams(adType);
        }
    }

    /**
     * 播放完标识
     * 上报play_f后不再上报其他item
     */
    public void finishReport() {
        // Setting the played flag first lets release show the cover even when finishReport is
        // called directly rather than from the Runnable.
        isPlayedMap.put(adContent.req_id, true);
        handler.removeCallbacks(runnable);
        AdReporter.reportVideoEvent(adContent, "play_f", getContext(), adType);
        AdContent content = adContent;
        ImpressionTracker.reportFlags.put("reportVideoFImpressions", 1);
        if (content != null) {
            Video video = content.video;
            if (video != null && !SettingsStore.isEmpty(video.impf_trackers)) {
                for (String url : content.video.impf_trackers) {
                    ImpressionTracker.track("reportVideoFImpressions", url, null);
                }
            }
        }
        if (mAdListener != null) {
            mAdListener.onVideoFinished();
        }
        // A null voiceView here means a repeating video, which never had a mute button.
        if (voiceView != null) voiceView.setVisibility(GONE);
    }

    /**
     * 回收播放器 播放过时显示封面图片
     */
    public void release() {
        // 释放播放器并移除视频view
        if (videoView != null) {
            videoView.release(true);
            removeView(videoView);
            videoView = null;
        }

        /**
         * 重新加载图片
         * */
        Boolean isPlayed = isPlayedMap.get(adContent.req_id);

        if (isPlayed == null) {
            isPlayed = false;
        }
        // The cover is added only for a finished ad and only once, since centerImage is kept after
        // release.
        if (centerImage == null && isPlayed) {
            centerImage = new ImageView(getContext());
            centerImage.setAdjustViewBounds(true);
            // -1 is MATCH_PARENT for both width and height; with no cached bitmap for req_id the
            // view stays empty.
            addView(centerImage, -1, -1);
            CachedImage cachedImage = ImageCache.images.get(adContent.req_id);
            if (cachedImage != null) {
                centerImage.setImageBitmap(cachedImage.bitmap);
            }
        }

        // Polling stops even if the video never finished, so no further marks are sent after
        // release.
        handler.removeCallbacks(runnable);
    }

    /**
     * 展示图片
     */
    public void showImage(AdContent adContent) {
        this.adContent = adContent;
        // Unlike release, this adds a new cover on every call without checking centerImage.
        centerImage = new ImageView(getContext());
        centerImage.setAdjustViewBounds(true);
        addView(centerImage, -1, -1);
        CachedImage cachedImage = ImageCache.images.get(adContent.req_id);
        if (cachedImage != null) {
            centerImage.setImageBitmap(cachedImage.bitmap);
        }
    }

    /**
     * 出现错误
     */
    private void handleError(String adType) {
        // Only the first error is handled; later errors from the player do nothing here.
        if (isFirstError) {
            addPlaceholderView();
            AdReporter.reportPlayFailed(adContent, getContext(), adType);

            if (mListener != null) {
                mListener.onAdFailedToShow();
            }

            if (nullNetworkListener != null) {
                // The same VideoAdController cast as on the no-network path.
                VideoAdController controller = (VideoAdController) nullNetworkListener;
                controller.handler.removeCallbacks(controller.timerRunnable);
                TextView timerText = controller.timerText;
                if (timerText != null) {
                    timerText.setVisibility(GONE);
                }
            }

            if (mAdListener != null) {
                mAdListener.onVideoFailed();
            }
            isFirstError = false;
        }
    }


    /**
     * 重置相应参数
     */
    private void resetParams(String adType) {
        // Stored before the Runnable is posted, so its first tick can already compute a ratio.
        allProcess = mediaPlayer.getDuration();
        ratio = 0;
        // adType is stored only here, so finishReport and the mute events see null until the first
        // successful prepare.
        this.adType = adType;
        handler.post(runnable);
        // Set last; checkLoad tests it to skip this whole setup on any later prepare.
        isLoaded = true;
    }

    /**
     * 初始化音量
     */
    private void initMute() {
        // An is_mute of 1 starts muted; any other value starts at full volume.
        if (adContent.is_mute == 1) {
            isMute = true;
            mediaPlayer.setVolume(0, 0);
            if (voiceView != null) {
                voiceView.setVisibility(VISIBLE);
                voiceView.setImageResource(R.mipmap.ic_sound_off);
            }
        } else {
            isMute = false;
            mediaPlayer.setVolume(1, 1);
            if (voiceView != null) {
                voiceView.setVisibility(VISIBLE);
                voiceView.setImageResource(R.mipmap.ic_sound_on);
            }
        }
        if (voiceView != null) {
            voiceView.setOnClickListener(v -> {
                if (isMute) {
                    // Taps are ignored unless the player is playing; otherwise the icon, volume,
                    // isMute and the reported event all change together.
                    if (!mediaPlayer.isPlaying()) return;
                    voiceView.setImageResource(R.mipmap.ic_sound_on);
                    mediaPlayer.setVolume(1f, 1f);
                    // The not_mute and mute events pass "1" as the video flag, as AdInfoView does
                    // for video show types.
                    AdReporter.reportEvent(adContent, getContext(), "1", null, "not_mute",adType);
                    isMute = false;
                } else {
                    if (!mediaPlayer.isPlaying()) return;
                    voiceView.setImageResource(R.mipmap.ic_sound_off);
                    mediaPlayer.setVolume(0f, 0f);
                    AdReporter.reportEvent(adContent, getContext(), "1", null, "mute",adType);
                    isMute = true;
                }
            });
        }
    }

    /**
     * 初始化声音
     */
    private void initVoice() {
        voiceView = new ImageView(getContext());
        voiceView.setVisibility(GONE);
        // Size and margins are raw pixels, placing a 50 by 50 button near the top-start corner; it
        // stays hidden until initMute sets its icon.
        LayoutParams params = new LayoutParams(50, 50);
        params.topMargin = 24;
        params.leftMargin = 36;
        // Added before the placeholder, so the placeholder covers it until checkLoad hides that.
        addView(voiceView, params);
    }

    public ImageView getImage() {
        return image;
    }
}
