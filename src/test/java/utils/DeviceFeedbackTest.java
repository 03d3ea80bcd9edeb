package utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Vibrator;
import android.view.ViewGroup;

import com.android.game.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** Vibration and the launch mask on the game's Activity. */
@RunWith(RobolectricTestRunner.class)
public class DeviceFeedbackTest {
    private static final String HIDDEN = Strings.StringDecoder.decode(new byte[]{}, "");
    /** The JSON key VibrateUtils reads the pattern from (a hidden string, as it reads). */
    private static final String PATTERN_KEY = Strings.StringDecoder.decode(new byte[]{18, 0, 65, 68, 93, 19, 12}, "");

    /** The Activity as a context whose hidden service name is the vibrator's. */
    private static Context vibratorNamed(final Activity activity) {
        return new ContextWrapper(activity) {
            @Override
            public Context getApplicationContext() {
                return this;
            }

            @Override
            public Object getSystemService(String name) {
                return super.getSystemService(HIDDEN.equals(name) ? Context.VIBRATOR_SERVICE : name);
            }
        };
    }

    @Test
    public void vibratesOnceByJsonPatternAndCancels() {
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Context context = vibratorNamed(activity);
        Vibrator vibrator = activity.getSystemService(Vibrator.class);

        VibrateUtils.vibrate(context, 300);
        assertTrue(shadowOf(vibrator).isVibrating());
        assertEquals(300, shadowOf(vibrator).getMilliseconds());

        VibrateUtils.vibrateFromJson(context, "{\"" + PATTERN_KEY + "\":[0,100,50,200]}", -1);
        assertArrayEquals(new long[]{0, 100, 50, 200}, shadowOf(vibrator).getPattern());
        assertEquals(-1, shadowOf(vibrator).getRepeat());

        VibrateUtils.cancel(context);
        assertTrue(shadowOf(vibrator).isCancelled());
    }

    @Test
    public void badJsonPatternDoesNotVibrate() {
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Vibrator vibrator = activity.getSystemService(Vibrator.class);
        VibrateUtils.vibrateFromJson(vibratorNamed(activity), "{\"" + PATTERN_KEY + "\":", 0);
        assertFalse(shadowOf(vibrator).isVibrating());
    }

    @Test
    public void launchMaskCoversTheContentUntilDismissed() {
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        int before = content.getChildCount();

        OverlayHelper.getInstance().attach(activity, content);
        assertEquals(before + 1, content.getChildCount());
        assertEquals(com.android.game.R.drawable.launcher_mask,
                shadowOf(content.getChildAt(before).getBackground()).getCreatedFromResId());

        OverlayHelper.getInstance().dismiss();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(before, content.getChildCount());
    }
}
