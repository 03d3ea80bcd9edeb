package com.appsflyer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import util.CommonUtil;
import util.Stores;

/** The app state that the game side reads everywhere, and its first-run-of-the-day flag. */
@RunWith(RobolectricTestRunner.class)
public class AppStateTest {
    private static final String DAY_KEY = Strings.StringDecoder.decode(new byte[]{}, "");
    private static final long DAY = 24 * 3600 * 1000L;
    private Application app;

    @Before
    public void setUp() throws Exception {
        Stores.reset();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void initKeepsContextHandlerAndFirstRunOfTheDay() {
        AppState.init(app);

        assertSame(app, AppState.getContext());
        assertSame(Looper.getMainLooper(), AppState.getHandler().getLooper());
        assertTrue(AppState.isFirstRunToday());

        AppState.init(app);
        assertFalse(AppState.isFirstRunToday());
    }

    @Test
    public void aNewDayStartsAtTheDayBoundary() {
        long today = System.currentTimeMillis() / DAY * DAY;
        CommonUtil.putAndCommitKey(app, DAY_KEY, today - 1);
        AppState.init(app);
        assertTrue(AppState.isFirstRunToday());

        CommonUtil.putAndCommitKey(app, DAY_KEY, today);
        AppState.init(app);
        assertFalse(AppState.isFirstRunToday());
    }

    @Test
    public void featureSwitchesComeFromTheManifest() {
        AppState.init(app);
        assertTrue(FeatureSwitches.adsEnabled());
        assertTrue(FeatureSwitches.netOptEnabled());
        assertFalse(FeatureSwitches.internalMode());
        assertEquals(app.getPackageName(), utils.AppInfo.getPackageName(app));
    }
}
