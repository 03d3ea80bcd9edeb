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
        MAWIZnW_qcat_2.init(app);

        assertSame(app, MAWIZnW_qcat_2.getContext());
        assertSame(Looper.getMainLooper(), MAWIZnW_qcat_2.getHandler().getLooper());
        assertTrue(MAWIZnW_qcat_2.YSd3qrC_qcat());

        MAWIZnW_qcat_2.init(app);
        assertFalse(MAWIZnW_qcat_2.YSd3qrC_qcat());
    }

    @Test
    public void aNewDayStartsAtTheDayBoundary() {
        long today = System.currentTimeMillis() / DAY * DAY;
        CommonUtil.putAndCommitKey(app, DAY_KEY, today - 1);
        MAWIZnW_qcat_2.init(app);
        assertTrue(MAWIZnW_qcat_2.YSd3qrC_qcat());

        CommonUtil.putAndCommitKey(app, DAY_KEY, today);
        MAWIZnW_qcat_2.init(app);
        assertFalse(MAWIZnW_qcat_2.YSd3qrC_qcat());
    }

    @Test
    public void featureSwitchesComeFromTheManifest() {
        MAWIZnW_qcat_2.init(app);
        assertTrue(SqQaazr_qcat_2.e8YuNPD_qcat());
        assertTrue(SqQaazr_qcat_2.jallaVik());
        assertFalse(SqQaazr_qcat_2.rZOqOOX_qcat());
        assertEquals(app.getPackageName(), FenveTor.AppInfo.getPackageName(app));
    }
}
