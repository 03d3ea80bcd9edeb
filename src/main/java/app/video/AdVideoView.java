/*
 * Plays one video through a MediaPlayer drawn on this SurfaceView and ties the player's life to
 * the surface and to network availability. setVideoURI records the URI and calls openVideo, but a
 * player is only built once surfaceCreated has supplied a holder. That player prepares
 * asynchronously and starts in onPrepared if start() was requested. When the surface is destroyed
 * the position is saved and playback pauses; surfaceChanged seeks back and resumes. A missing
 * network at surface creation pauses playback and notifies a NetworkListener. An error while the
 * surface is gone marks the view for a full reopen when the surface returns, followed by
 * PlaybackRestoreListener.onRestore.
 */
package app.video;

import android.content.Context;
import android.media.MediaFormat;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.util.Pair;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.VideoView;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.Vector;

import app.ads.core.util.NetworkUtils;

public class AdVideoView extends SurfaceView {
    /**
     * Told after a lost surface forced the player to be rebuilt, with the new player.
     */
    public PlaybackRestoreListener videoCallback;
    public boolean networkLost;
    public boolean surfaceDestroyed;
    public boolean needsRestore;
    /**
     * Position in milliseconds saved in surfaceDestroyed and sought back to in surfaceChanged;
     * reset to 0 for each new URI.
     */
    public int seekPosition;
    public Map<String, String> headers;

    /**
     * Headers and the saved position are cleared, so a new URI always plays from the start.
     * openVideo does nothing until a surface exists.
     */
    public void setVideoURI(Uri videoUri) {
        this.videoUri = videoUri;
        this.headers = null;
        this.seekPosition = 0;
        this.openVideo();
        this.requestLayout();
        this.invalidate();
    }

    public AdVideoView(Context context, AttributeSet attrs) {
        this(context, (AttributeSet)null, 0);
    }

    /**
     * Both states start at 0, the value release() also restores; the player only leaves it through
     * openVideo.
     */
    public AdVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        SurfaceHolder holder = this.getHolder();
        holder.addCallback(this.surfaceCallback);
        this.setFocusable(true);
        this.setFocusableInTouchMode(true);
        this.requestFocus();
        this.playState = 0;
        this.targetState = 0;
    }



    public final Vector<Pair<InputStream, MediaFormat>> mediaTracks = new Vector();
    /**
     * Zero until the first player is made; that player's session id is then reused by every player
     * openVideo rebuilds.
     */
    public int audioSessionId = 0;
    public int surfaceWidth;
    public int surfaceHeight;
    public int videoWidth = 0;
    public int videoHeight = 0;
    public SurfaceHolder surfaceHolder = null;
    public Uri videoUri;
    /**
     * playState is where the player is: 1 after prepareAsync, 2 once prepared, 3 after start, 5 on
     * completion, -1 on error, 0 after release. targetState is where callers want it; 3 means
     * start() was requested.
     */
    public int playState = 0;
    public int targetState = 0;
    /**
     * A zero width or height is ignored; otherwise the surface buffer takes the video size and
     * requestLayout reruns onMeasure with it.
     */
    public MediaPlayer.OnVideoSizeChangedListener videoSizeListener = new MediaPlayer.OnVideoSizeChangedListener() {
        @Override
        public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
            AdVideoView.this.videoWidth = mp.getVideoWidth();
            AdVideoView.this.videoHeight = mp.getVideoHeight();
            if (AdVideoView.this.videoWidth != 0 && AdVideoView.this.videoHeight != 0) {
                AdVideoView.this.getHolder().setFixedSize(AdVideoView.this.videoWidth, AdVideoView.this.videoHeight);
                AdVideoView.this.requestLayout();
            }

        }
    };
    public MediaPlayer.OnPreparedListener internalPreparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
            // Marked prepared before the outside listener runs, so that listener already sees
            // isInPlaybackState as true.
            AdVideoView.this.playState = 2;
            if (AdVideoView.this.preparedListener != null) {
                AdVideoView.this.preparedListener.onPrepared(AdVideoView.this.mediaPlayer);
            }

            AdVideoView.this.videoWidth = mp.getVideoWidth();
            AdVideoView.this.videoHeight = mp.getVideoHeight();

            if (AdVideoView.this.videoWidth != 0 && AdVideoView.this.videoHeight != 0) {
                AdVideoView.this.getHolder().setFixedSize(AdVideoView.this.videoWidth, AdVideoView.this.videoHeight);
                // Start only once the surface already has the video's size.
                if (AdVideoView.this.surfaceWidth == AdVideoView.this.videoWidth && AdVideoView.this.surfaceHeight == AdVideoView.this.videoHeight && AdVideoView.this.targetState == 3) {
                    AdVideoView.this.start();
                }
            } else if (AdVideoView.this.targetState == 3) {
                AdVideoView.this.start();
            }

        }
    };
    public MediaPlayer.OnCompletionListener internalCompletionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            // targetState also becomes 5 so that a later surfaceChanged does not restart the
            // finished video.
            AdVideoView.this.playState = 5;
            AdVideoView.this.targetState = 5;

            if (AdVideoView.this.completionListener != null) {
                AdVideoView.this.completionListener.onCompletion(AdVideoView.this.mediaPlayer);
            }

        }
    };
    public MediaPlayer.OnInfoListener internalInfoListener = new MediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(MediaPlayer mp, int arg1, int arg2) {
            if (AdVideoView.this.infoListener != null) {
                AdVideoView.this.infoListener.onInfo(mp, arg1, arg2);
            }

            // Returning true tells MediaPlayer the info event was handled.
            return true;
        }
    };
    public MediaPlayer.OnErrorListener internalErrorListener = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mp, int framework_err, int impl_err) {
            Log.d("AdVideoView", "Error: " + framework_err + "," + impl_err);
            // Both states become -1, so isInPlaybackState turns false and getCurrentPosition and
            // getDuration return 0 and -1.
            AdVideoView.this.playState = -1;
            AdVideoView.this.targetState = -1;

            // An error while the surface is gone is recovered when it comes back.
            if (AdVideoView.this.surfaceDestroyed) {
                AdVideoView.setNeedsRestore(AdVideoView.this, true);
            }

            if (AdVideoView.this.errorListener == null || framework_err == -38 || AdVideoView.this.errorListener.onError(AdVideoView.this.mediaPlayer, framework_err, impl_err)) {
            }

            // Returning true marks the error handled, so MediaPlayer does not follow it with the
            // completion callback.
            return true;
        }
    };
    public MediaPlayer.OnBufferingUpdateListener bufferingListener = new MediaPlayer.OnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(MediaPlayer mp, int percent) {
            // Kept for getBufferPercentage; reset to 0 each time openVideo builds a player.
            AdVideoView.this.bufferPercent = percent;
        }
    };
    /**
     * Outside listeners, called from the internal listeners above after the view has updated its
     * own state.
     */
    public MediaPlayer.OnPreparedListener preparedListener;
    public MediaPlayer.OnCompletionListener completionListener;
    public MediaPlayer.OnErrorListener errorListener;
    public MediaPlayer.OnInfoListener infoListener;
    public int bufferPercent;
    public MediaPlayer mediaPlayer = null;


    public NetworkListener networkListener;

    public SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            AdVideoView.this.surfaceWidth = width;
            AdVideoView.this.surfaceHeight = height;
            // While the network is marked lost, a surface change only pauses the player and
            // notifies the listener.
            if (AdVideoView.this.networkLost) {
                if (AdVideoView.this.mediaPlayer != null) {

                    AdVideoView.this.mediaPlayer.pause();
                    if (null != AdVideoView.this.networkListener) {
                        AdVideoView.this.networkListener.onNetworkLost();
                    }
                }
            } else {

                // Only a player that should play and stands paused (its surface was lost) resumes
                // from the saved position; a resize while playing, paused or completed keeps it.
                if (null != AdVideoView.this.mediaPlayer && AdVideoView.this.targetState == 3 && !AdVideoView.this.mediaPlayer.isPlaying()) {
                    // From Android O on, the seek lands on the closest frame instead of the
                    // nearest sync frame.
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                        AdVideoView.this.mediaPlayer.seekTo(AdVideoView.this.seekPosition,MediaPlayer.SEEK_CLOSEST);
                    }else{
                        AdVideoView.this.mediaPlayer.seekTo(AdVideoView.this.seekPosition);
                    }
                    AdVideoView.this.mediaPlayer.start();

                }
            }

        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            // The network check happens only when the surface is created; a later loss is not
            // noticed here.
            if (NetworkUtils.getNetworkType(AdVideoView.this.getContext()).equals("unknow")) {
                // Without a network the error listener is dropped and playback stays paused.
                AdVideoView.this.errorListener = null;
                AdVideoView.setNetworkLost(AdVideoView.this, true);
                if(null != AdVideoView.this.networkListener){
                    AdVideoView.this.networkListener.onNetworkLost();
                }

            }else{
                AdVideoView.this.surfaceHolder = holder;
                // The network is back: the surface opens or resumes the video again.
                AdVideoView.setNetworkLost(AdVideoView.this, false);
                if (AdVideoView.this.networkLost) {
                    if (AdVideoView.this.mediaPlayer != null) {
                        AdVideoView.this.mediaPlayer.pause();
                    }
                } else {
                    // A full rebuild happens only when the surface was destroyed and an error
                    // arrived meanwhile; the URI and the saved seekPosition are kept.
                    if (AdVideoView.this.surfaceDestroyed && AdVideoView.this.needsRestore) {
                        AdVideoView.this.openVideo();
                        AdVideoView.setSurfaceDestroyed(AdVideoView.this, false);
                        AdVideoView.setNeedsRestore(AdVideoView.this, false);
                        if (null != AdVideoView.this.videoCallback) {
                            AdVideoView.this.videoCallback.onRestore(AdVideoView.this.mediaPlayer);
                        }
                    } else {
                        // Otherwise an existing player just gets the new surface, and a view that
                        // never had one opens it now.
                        AdVideoView.setSurfaceDestroyed(AdVideoView.this, false);
                        if(null != AdVideoView.this.mediaPlayer){
                            AdVideoView.this.mediaPlayer.setDisplay(holder);
                        }else{
                            AdVideoView.this.openVideo();
                        }
                    }
                }
            }

        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            // The holder is dropped so that openVideo cannot build a player against a surface that
            // no longer exists.
            AdVideoView.this.surfaceHolder = null;
            AdVideoView.setSurfaceDestroyed(AdVideoView.this, true);
            if (AdVideoView.this.mediaPlayer != null) {
                AdVideoView.this.mediaPlayer.setDisplay((SurfaceHolder)null);
                // The position is read before pausing; if the player was not yet prepared,
                // getCurrentPosition gives 0 and playback later resumes from the start.
                AdVideoView.this.seekPosition = AdVideoView.this.getCurrentPosition();
                AdVideoView.this.mediaPlayer.pause();
            }

        }
    };

    /**
     * Static setters that write one flag and return it, for use from the anonymous callbacks.
     */
    public static boolean setSurfaceDestroyed(AdVideoView view, boolean flag) {
        view.surfaceDestroyed = flag;
        return flag;
    }

    public static boolean setNeedsRestore(AdVideoView view, boolean flag) {
        view.needsRestore = flag;
        return flag;
    }

    public static boolean setNetworkLost(AdVideoView view, boolean flag) {
        view.networkLost = flag;
        return flag;
    }

    @Override
    public CharSequence getAccessibilityClassName() {
        // Accessibility services see this view as a VideoView.
        return VideoView.class.getName();
    }

    public int getBufferPercentage() {
        // Zero before any player exists; otherwise the last percentage the player reported.
        return this.mediaPlayer != null ? this.bufferPercent : 0;
    }

    public int getCurrentPosition() {
        return this.isInPlaybackState() ? this.mediaPlayer.getCurrentPosition() : 0;
    }

    /**
     * -1 while no prepared player exists, for example during preparation or after an error.
     */
    public int getDuration() {
        return this.isInPlaybackState() ? this.mediaPlayer.getDuration() : -1;
    }

    // Fits the video's aspect ratio into the given measure specs.
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Without a known video size the default sizing applies, driven by videoWidth and
        // videoHeight, which are 0 at that point.
        int width = getDefaultSize(this.videoWidth, widthMeasureSpec);
        int height = getDefaultSize(this.videoHeight, heightMeasureSpec);
        if (this.videoWidth > 0 && this.videoHeight > 0) {
            int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
            width = MeasureSpec.getSize(widthMeasureSpec);
            int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
            height = MeasureSpec.getSize(heightMeasureSpec);
            // 1073741824 is MeasureSpec.EXACTLY and -2147483648 is MeasureSpec.AT_MOST. With both
            // sides exact, the box shrinks on one side to keep the ratio. For example, a 1080x1920
            // spec and a 1280x720 video give 1280*1920=2457600 against 1080*720=777600, so height
            // becomes 777600/1280=607.
            if (widthSpecMode == 1073741824 && heightSpecMode == 1073741824) {
                int widthAdjustedHeight = this.videoWidth * height;
                int heightAdjustedWidth = width * this.videoHeight;
                if (widthAdjustedHeight < heightAdjustedWidth) {
                    width = widthAdjustedHeight / this.videoHeight;
                } else if (widthAdjustedHeight > heightAdjustedWidth) {
                    height = heightAdjustedWidth / this.videoWidth;
                }
            } else if (widthSpecMode == 1073741824) {
                int scaledHeight = this.videoHeight * width / this.videoWidth;
                if (heightSpecMode != -2147483648 || scaledHeight <= height) {
                    height = scaledHeight;
                }
            } else if (heightSpecMode == 1073741824) {
                int scaledWidth = this.videoWidth * height / this.videoHeight;
                if (widthSpecMode != -2147483648 || scaledWidth <= width) {
                    width = scaledWidth;
                }
            } else {
                // With neither side exact, the video's own size is used, first scaled down to fit
                // an AT_MOST height and then to fit an AT_MOST width.
                int scaledWidth;
                if (heightSpecMode == -2147483648 && this.videoHeight > height) {
                    scaledWidth = height * this.videoWidth / this.videoHeight;
                } else {
                    scaledWidth = this.videoWidth;
                    height = this.videoHeight;
                }

                if (widthSpecMode == -2147483648 && scaledWidth > width) {
                    height = this.videoHeight * width / this.videoWidth;
                } else {
                    width = scaledWidth;
                }
            }
        }

        this.setMeasuredDimension(width, height);
    }

    /**
     * Registers the listener told when a surface is created or changed without a network.
     */
    public void setNullNetworkListener(NetworkListener networkListener) {
        this.networkListener = networkListener;
    }


    public void setOnCompletionListener(MediaPlayer.OnCompletionListener l) {
        this.completionListener = l;
    }

    public void setPlaybackRestoreListener(PlaybackRestoreListener callback) {
        this.videoCallback = callback;
    }

    public void setOnErrorListener(MediaPlayer.OnErrorListener l) {
        this.errorListener = l;
    }

    public void setOnInfoListener(MediaPlayer.OnInfoListener l) {
        this.infoListener = l;
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener l) {
        this.preparedListener = l;
    }

    public void setVideoPath(String path) {
        this.setVideoURI(Uri.parse(path));
    }

    /**
     * When cleartargetstate is false (the openVideo case), a start() requested before the player
     * existed still applies once the new player is prepared.
     */
    public void release(boolean cleartargetstate) {
        if (this.mediaPlayer != null) {
            this.mediaPlayer.reset();
            this.mediaPlayer.release();
            this.mediaPlayer = null;
            this.mediaTracks.clear();
            this.playState = 0;
            if (cleartargetstate) {
                this.targetState = 0;
            }
        }

    }

    public final boolean isInPlaybackState() {
        // Prepared, playing or completed all count; idle, preparing and error do not.
        return this.mediaPlayer != null && this.playState != -1 && this.playState != 0 && this.playState != 1;
    }

    public final void openVideo() {
        // Needs both a URI and a live surface; until then the call is a no-op, and surfaceCreated
        // or setVideoURI calls it again.
        if (this.videoUri != null && this.surfaceHolder != null ) {
            // Any earlier player is released first so that only one player holds the surface.
            this.release(false);
            try {
                this.mediaPlayer = new MediaPlayer();
                if (this.audioSessionId != 0) {
                    this.mediaPlayer.setAudioSessionId(this.audioSessionId);
                } else {
                    this.audioSessionId = this.mediaPlayer.getAudioSessionId();
                }

                this.mediaPlayer.setOnPreparedListener(this.internalPreparedListener);
                this.mediaPlayer.setOnVideoSizeChangedListener(this.videoSizeListener);
                this.mediaPlayer.setOnCompletionListener(this.internalCompletionListener);
                this.mediaPlayer.setOnErrorListener(this.internalErrorListener);
                this.mediaPlayer.setOnInfoListener(this.internalInfoListener);
                this.mediaPlayer.setOnBufferingUpdateListener(this.bufferingListener);
                this.bufferPercent = 0;
                this.mediaPlayer.setDataSource(this.getContext(), this.videoUri, this.headers);
                this.mediaPlayer.setDisplay(this.surfaceHolder);
                this.mediaPlayer.setScreenOnWhilePlaying(true);
                // Preparation runs asynchronously; internalPreparedListener then takes over, and
                // starts playback only if targetState is 3.
                this.mediaPlayer.prepareAsync();
                this.playState = 1;
                return;
            } catch (IOException e) {
                Log.w("AdVideoView", "Unable to open content: " + this.videoUri, e);
                this.playState = -1;
                this.targetState = -1;
                // A data source that cannot be opened goes through the same error path as a player
                // error, so the restore flag and the outside listener act the same.
                this.internalErrorListener.onError(this.mediaPlayer, 1, 0);
                return;
            } catch (IllegalArgumentException e) {
                Log.w("AdVideoView", "Unable to open content: " + this.videoUri, e);
                this.playState = -1;
                this.targetState = -1;
                this.internalErrorListener.onError(this.mediaPlayer, 1, 0);
                return;
            } finally {
                this.mediaTracks.clear();
            }
        }

    }

    public void start() {
        // Before preparation this only records the wish to play; onPrepared or surfaceChanged then
        // starts the player.
        if (this.isInPlaybackState()) {
            this.mediaPlayer.start();
            this.playState = 3;
        }

        this.targetState = 3;
    }

    public interface NetworkListener{
        void onNetworkLost();
    }

    public interface PlaybackRestoreListener {
        void onRestore(MediaPlayer mediaPlayer);
    }
}
