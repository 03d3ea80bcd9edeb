package com.torrono.sdk.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.torrono.sdk.response.AdContent;
import com.torrono.sdk.response.Video;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

import app.video.AdVideoView;
import util.Fields;

/** The FlatAds SDK's two views in the tree: the ad-choices view and the video ad view. */
@RunWith(RobolectricTestRunner.class)
public class AdViewsTest {

    private static String reported() {
        StringBuilder events = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FlatAdReporter")) {
            events.append(item.msg).append('\n');
        }
        return events.toString();
    }

    @Test
    public void adInfoShowsItsTextFirstThenOpensThePrivacyPage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdInfoView view = new AdInfoView(activity);
        AdContent content = new AdContent();
        content.show_type = "video";
        view.bindClick(content, "native");

        view.infoIcon.performClick();
        assertEquals(View.VISIBLE, view.infoView.getVisibility());
        assertNull(shadowOf(activity).getNextStartedActivity());
        view.infoIcon.performClick();
        Intent privacy = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        assertEquals(Uri.parse(view.privacyUrl), privacy.getData());
        assertTrue(reported().contains("\"act\":\"overlay\""));
        assertTrue(reported().contains("\"is_video\":\"1\""));
    }

    @Test
    public void mediaViewPlaysMutesReportsProgressAndKeepsThePosition() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdContent content = new AdContent();
        content.req_id = "req-1";
        content.proxyUrl = "http://127.0.0.1:9/ad.mp4";
        content.video = new Video();
        content.video.imp2_trackers = Collections.singletonList("http://127.0.0.1:9/imp2");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(activity, Uri.parse(content.proxyUrl), null),
                new ShadowMediaPlayer.MediaInfo(10000, 0));
        MediaView media = new MediaView(activity);
        activity.setContentView(media);

        media.handleVideo(content, "rewarded", false);
        AdVideoView video = (AdVideoView) Fields.get(media, "videoView");
        video.surfaceCallback.surfaceCreated(video.getHolder());
        ShadowLooper.idleMainLooper(2500, TimeUnit.MILLISECONDS);
        assertTrue(reported().contains("play_succ"));
        assertTrue(reported().contains("play_20"));
        assertTrue(ShadowLog.getLogsForTag("ImpressionTracker").get(0).msg.endsWith("/imp2"));
        assertTrue(MediaView.getCurrentPositionMap().get("req-1") >= 2000);
        video.surfaceCallback.surfaceChanged(video.getHolder(), 0, 320, 180); // a resize while playing
        assertTrue(video.getCurrentPosition() >= 2000);

        ImageView voice = (ImageView) Fields.get(media, "voiceView");
        voice.performClick();
        voice.performClick();
        assertTrue(reported().contains("\"act\":\"mute\""));
        assertTrue(reported().contains("\"act\":\"not_mute\""));

        ShadowLooper.idleMainLooper(8000, TimeUnit.MILLISECONDS);
        assertTrue(reported().contains("play_70"));
        assertTrue(reported().contains("play_f"));
        assertTrue(MediaView.getIsPlayedMap().get("req-1"));
        media.release();
        assertNull(Fields.get(media, "videoView"));
    }

    @Test
    public void mediaViewOpensWhenTheNetworkIsBackAndFinishesAShortVideo() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdContent content = new AdContent();
        content.req_id = "req-2";
        content.proxyUrl = "http://127.0.0.1:9/short.mp4";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(activity, Uri.parse(content.proxyUrl), null),
                new ShadowMediaPlayer.MediaInfo(5000, 0));
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        MediaView media = new MediaView(activity);
        activity.setContentView(media);
        media.handleVideo(content, "rewarded", false);
        AdVideoView video = (AdVideoView) Fields.get(media, "videoView");

        shadowOf(connectivity).setActiveNetworkInfo(null);
        video.surfaceCallback.surfaceCreated(video.getHolder());
        video.surfaceCallback.surfaceDestroyed(video.getHolder());
        shadowOf(connectivity).setActiveNetworkInfo(network);
        video.surfaceCallback.surfaceCreated(video.getHolder());
        ShadowLooper.idleMainLooper(6000, TimeUnit.MILLISECONDS);
        assertTrue(MediaView.getIsPlayedMap().get("req-2"));
    }
}
