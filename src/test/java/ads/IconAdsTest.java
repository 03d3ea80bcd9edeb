package ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.adfly.sdk.interactive.InteractiveAdView;
import com.torrono.sdk.ui.view.InteractiveView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import storage.BaseStore;

/**
 * Issue 8's icon and interactive ads, from AdsManager through IconAdBridge and IconAdManager to
 * AdFly, OkSpin and FlatAds, each in its overlay over the game; and the display gates they rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class IconAdsTest {

    /** The overlays the ad SDKs put over the game, newest last. */
    private static ViewGroup overlay(AdsStart start, int fromLast) {
        ViewGroup content = start.activity.findViewById(android.R.id.content);
        return (ViewGroup) content.getChildAt(content.getChildCount() - 1 - fromLast);
    }

    @Test
    public void iconAdsShowAtTheirPlaceHideAndFollowTheirGates() throws Exception {
        AdsStart start = AdsStart.start("icon-key", null);
        AdsManager ads = AdsManager.getInstance();
        // the icon config: one platform entry without bounds (its hidden keys read as "")
        ads.loadIconConfig(new JSONObject().put(AdsStart.HIDDEN, new JSONArray().put(new JSONObject().put(AdsStart.HIDDEN, AdsStart.HIDDEN))).toString());

        ads.adFlyShowIconAd("adfly-icon", 120, 90, 10, 20, false);
        View adFly = overlay(start, 0).getChildAt(0);
        assertTrue(adFly instanceof InteractiveAdView);
        assertEquals(120, adFly.getLayoutParams().width);
        assertEquals(20f, adFly.getY(), 0);
        ads.adFlyHideIconAd("adfly-icon");
        assertEquals(View.GONE, overlay(start, 0).getVisibility());

        ads.okSpinLoadIconAd("spin-icon");
        AdsStart.idle(100);
        assertTrue(ads.okSpinIsIconReady("spin-icon"));
        ads.okSpinShowIconAd("spin-icon", 64, 64, 30, 40);
        FrameLayout spinOverlay = (FrameLayout) overlay(start, 0);
        assertEquals(30f, spinOverlay.getChildAt(0).getX(), 0);
        assertTrue(ads.okSpinIsInteractiveReady("spin-icon"));
        ads.okSpinOpenInteractive("spin-icon"); // opened: the click closes OkSpin's gate
        ads.okSpinHideIconAd("spin-icon");
        ads.okSpinShowIconAd("spin-icon", 64, 64, 30, 40);
        assertEquals(0, spinOverlay.getChildCount());

        ads.torroNoShowIconAd("flat-icon", 50, 50, 5, 6);
        ViewGroup flatOverlay = overlay(start, 0);
        assertTrue(flatOverlay.getChildAt(0) instanceof InteractiveView);
        ads.torroNoHideIconAd("flat-icon");
        assertEquals(0, flatOverlay.getChildCount());
    }

    @Test
    public void adFlyIconShowsInTheActivityMadeAnew() throws Exception {
        AdsStart first = AdsStart.start("icon-key", null);
        AdsManager.getInstance().loadIconConfig(new JSONObject().put(AdsStart.HIDDEN, new JSONArray().put(new JSONObject().put(AdsStart.HIDDEN, AdsStart.HIDDEN))).toString());
        AdsManager.getInstance().adFlyShowIconAd("adfly-icon", 120, 90, 10, 20, false);
        first.controller.destroy(); // e.g. a rotation: the game's Activity is made again

        AdsStart second = AdsStart.launch("icon-key", null);
        AdsManager.getInstance().adFlyShowIconAd("adfly-icon", 120, 90, 10, 20, false);
        assertTrue(overlay(second, 0).getChildAt(0) instanceof InteractiveAdView);
    }

    @Test
    public void gatesOpenInTheirTimeWindowAfterTheFirstShowAndCloseOnAClick() throws Exception {
        AdsStart start = AdsStart.start("", null);
        BaseStore gate = new BaseStore(start.app, "window");
        gate.setStartTime(1);
        gate.setEndTime(2);
        assertFalse(gate.isReady()); // never shown
        gate.show();
        assertFalse(gate.isReady());
        Thread.sleep(1100);
        gate.show(); // the first show is kept
        assertTrue(gate.isReady());
        Thread.sleep(1000);
        assertFalse(gate.isReady());

        BaseStore clicked = new BaseStore(start.app, "clicked");
        clicked.show();
        assertTrue(clicked.isReady());
        clicked.onClicked();
        assertFalse(new BaseStore(start.app, "clicked").isReady());
    }
}
