package ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;

import com.adjust.sdk.Adjust;
import com.applovin.mediation.ads.MaxAdView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import adapi.RewardedAd;
import app.bridge.CocosJsBridge;
import ads.bridge.EventRelay;
import com.appsflyer.ProductInfo;
import response.SyncData;
import layaair.game.browser.ExportJavaFunction;
import analytics.AnalyticsFacadeTest;
import util.Configs;
import util.Fields;

/**
 * The ads of issue 7, started as the app starts them (see AdsStart). The game gets each ad event
 * through the relay: rewarded shown/rewarded/failed/closed are onRewardedVideoAdShown/onRewardedVideoAdRewarded/
 * onRewardedVideoAdFailed/onRewardedVideoAdClosed, interstitial shown/clicked/closed are onInterstitialAdShown/
 * onInterstitialAdClicked/onInterstitialAdClosed, banner shown/clicked/closed are onBannerAdShown/onBannerAdClicked/
 * onBannerAdClosed.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    static final String HIDDEN = AdsStart.HIDDEN;

    @Test
    public void rewardedFromTheAdFlyListIsShownRewardedAndClosed() throws Exception {
        AdsStart start = AdsStart.start("adfly-key", null, "interstitial", "banner", "rewarded");
        AdsManager ads = AdsManager.getInstance();
        assertTrue(ads.hasRewardedVideo("level-end"));

        ads.showRewardedVideo("level-end");
        AdsStart.idle(3000);
        assertEquals(Arrays.asList("onRewardedVideoAdShown level-end", "onRewardedVideoAdRewarded level-end", "onRewardedVideoAdClosed level-end"), start.events);
        // the list reloads after the show: the next one is ready again
        assertTrue(ads.hasRewardedVideo("level-end"));
    }

    @Test
    public void maxRewardedStandsInWhenNoListAdIsReady() throws Exception {
        AdsStart start = AdsStart.start("", null, "interstitial", "banner", "rewarded");
        assertFalse(admanager.RewardedAdManager.getInstance().hasRewardedVideo("shop"));

        ads.sdk.bridge.IconAdBridge.showRewardedVideoAd("shop"); // the list's own show, asked without a check
        AdsStart.idle(3000);
        assertEquals(Arrays.asList("onRewardedVideoAdShown shop", "onRewardedVideoAdRewarded shop", "onRewardedVideoAdClosed shop"), start.events);
    }

    @Test
    public void anInterstitialStandsInForTheRewardedAndStillRewards() throws Exception {
        AdsStart start = AdsStart.start("", null, "interstitial");
        assertTrue(AdsManager.getInstance().hasRewardedVideo("revive"));

        AdsManager.getInstance().showRewardedVideo("revive");
        AdsStart.idle(3000);
        assertEquals(Arrays.asList("onInterstitialAdShown revive", "onRewardedVideoAdRewarded revive", "onRewardedVideoAdClosed revive", "onInterstitialAdClosed revive"),
                start.events);
    }

    @Test
    public void aFailedShowReachesTheGame() throws Exception {
        AdsStart start = AdsStart.start("adfly-key", null);
        start.controller.pause().stop(); // the game went to the background
        AdsManager.getInstance().showRewardedVideo("gift");
        assertEquals(Collections.singletonList("onRewardedVideoAdFailed gift"), start.events);
    }

    @Test
    public void preloadLoadsAListAdThatIsNotLoaded() throws Exception {
        AdsStart start = AdsStart.start("adfly-key", null);
        ConnectivityManager network = start.app.getSystemService(ConnectivityManager.class);
        NetworkInfo online = network.getActiveNetworkInfo();
        shadowOf(network).setActiveNetworkInfo(null); // offline: the reloads after the show fail
        AdsManager.getInstance().showRewardedVideo("later");
        AdsStart.idle(3000);
        shadowOf(network).setActiveNetworkInfo(online);
        assertFalse(AdFlyManager.getInstance().isRewardedAdReady());

        ExportJavaFunction.call("bridge.JSBridge", "preLoadRewardedAd", "later");
        AdsStart.idle(100);
        assertTrue(AdFlyManager.getInstance().isRewardedAdReady());
    }

    @Test
    public void interstitialsArePacedAndTheirEventsRelayed() throws Exception {
        AdsStart start = AdsStart.start("", null, "interstitial", "banner", "rewarded");
        AdsManager ads = AdsManager.getInstance();
        InterstitialPacing.getConfig().adProbability = 0;
        ads.showInterstitialAd("menu");
        assertTrue(start.events.isEmpty());

        InterstitialPacing.getConfig().adProbability = 100;
        InterstitialPacing.getConfig().adIntervalSeconds = 60;
        ads.showInterstitialAd("menu");
        View screen = ((ViewGroup) start.activity.findViewById(android.R.id.content)).getChildAt(1);
        screen.performClick();
        AdsStart.idle(3000);
        assertEquals(Arrays.asList("onInterstitialAdShown menu", "onInterstitialAdClicked menu", "onInterstitialAdClosed menu"), start.events);

        start.events.clear();
        ads.showInterstitialAd("menu"); // loaded again, but within the minute
        AdsStart.idle(100);
        assertTrue(start.events.isEmpty());
    }

    @Test
    public void bannerIsShownInTheAdFrameAndHidden() throws Exception {
        AdsStart start = AdsStart.start("", null, "interstitial", "banner", "rewarded");
        AdsManager.getInstance().showBannerAd(0);
        AdsStart.idle(100);
        assertTrue(start.adFrame.getChildAt(0) instanceof MaxAdView);
        assertEquals(Collections.singletonList("onBannerAdShown "), start.events);

        AdsManager.getInstance().hideBannerAd();
        assertEquals(0, start.adFrame.getChildCount());
        assertEquals("onBannerAdClosed ", start.events.get(1));
    }

    @Test
    public void revenueGoesToAnalyticsAndAdjust() throws Exception {
        AdsStart.start("", null, "interstitial", "banner", "rewarded");
        Configs.fetch("{\"settings\":{\"partnerParams\":{\"\":{\"\":\"revenue-token\"}}}}");
        AdsManager.getInstance().showBannerAd(0);
        AdsStart.idle(100);

        assertEquals("revenue-token", Adjust.events.get(0).eventToken);
        String revenue = AnalyticsFacadeTest.queued().get(AnalyticsFacadeTest.queued().size() - 1);
        assertEquals(0.002, new JSONObject(revenue).getDouble("value"), 0);
        assertEquals("max-banner", new JSONObject(revenue).getString("label"));
    }

    @Test
    public void adConfigBuildsTheRewardedList() throws Exception {
        AdsStart.start("adfly-key", null);
        String loopKey = Strings.StringDecoder.decode(new byte[]{0x09, 0x0E, 0x5B, 0x41, 0x6C, 0x00, 0x0A, 0x14, 0x5A, 0x45}, "");
        JSONArray list = new JSONArray().put(new JSONObject().put(HIDDEN, "1").put(loopKey, 2))
                .put(new JSONObject().put(HIDDEN, "2").put(loopKey, 1));
        AdsManager.getInstance().loadAdConfig(new JSONObject().put(HIDDEN, list).toString());
        List<RewardedAd> ads = (List<RewardedAd>) Fields.get(admanager.RewardedAdManager.getInstance(), "ads");
        assertEquals(2, ads.size());
        assertEquals("2", ads.get(1).getNetwork());

        Fields.set(AdsManager.getInstance(), "adsConfigLoaded", false);
        SyncData.Item item = new SyncData.Item();
        Map<String, List<SyncData.Item>> synced = Collections.singletonMap(HIDDEN, Arrays.asList(item, item, item));
        AdsManager.getInstance().loadAdsFromMap(synced);
        assertEquals(3, ((List<?>) Fields.get(admanager.RewardedAdManager.getInstance(), "ads")).size());
    }

    @Test
    public void eventsReachTheCocosEngineAndRefusedOnesWaitForTheFlush() throws Exception {
        CocosJsBridge bridge = new CocosJsBridge();
        AdsStart.reset();
        EventRelay.getInstance().setDelegate(bridge); // the game isn't up: the bridge refuses
        ProductInfo product = new ProductInfo();
        product.id = "gems_100";
        assertFalse(EventRelay.getInstance().onInAppProductsLoaded(Collections.singletonList(product)));

        AdsStart start = AdsStart.launch("", bridge);
        ShadowLog.clear();
        EventRelay.getInstance().flushPending();
        AdsStart.idle(100);
        List<ShadowLog.LogItem> scripts = ShadowLog.getLogsForTag("CocosJS");
        assertTrue(scripts.get(scripts.size() - 1).msg.contains("\"id\":\"gems_100\""));

        ShadowLog.clear(); // delivered: a second flush doesn't send it again
        EventRelay.getInstance().flushPending();
        AdsStart.idle(100);
        for (ShadowLog.LogItem script : ShadowLog.getLogsForTag("CocosJS")) {
            assertFalse(script.msg.contains("gems_100"));
        }
    }
}
