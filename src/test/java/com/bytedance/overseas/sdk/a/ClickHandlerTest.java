package com.bytedance.overseas.sdk.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.bytedance.sdk.openadsdk.core.f.DeepLink;
import com.bytedance.sdk.openadsdk.core.f.j;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** The ad click handler opens the deep link when an app takes it, else its URL. */
@RunWith(RobolectricTestRunner.class)
public class ClickHandlerTest {

    @Test
    public void opensDeepLinkOrFallsBackToUrl() {
        Application app = RuntimeEnvironment.getApplication();
        DeepLink link = new DeepLink("game://offer/1", "https://example.com/offer");

        a_2 handler = new a_2(app, new j(1, link), "tag");
        assertFalse(handler.a());
        assertTrue(handler.b());
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(Uri.parse("https://example.com/offer"), opened.getData());
        assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "other.app";
        info.activityInfo.name = "other.app.Main";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse("game://offer/1")), info);
        assertFalse(new a_2(app, new j(0, link), "tag").a());
        assertTrue(handler.a());
        opened = shadowOf(app).getNextStartedActivity();
        assertEquals(Uri.parse("game://offer/1"), opened.getData());
        assertTrue(opened.getBooleanExtra("START_ONLY_FOR_ANDROID", false));
        assertTrue(ShadowLog.getLogsForTag("PangleEvent").stream().anyMatch(l -> l.msg.equals("tag click_open")));
    }
}
