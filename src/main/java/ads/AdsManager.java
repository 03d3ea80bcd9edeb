/*
 * Fronts several ad sources behind one singleton: a config-driven rewarded-video manager, the
 * interstitial, banner and fallback rewarded managers in maxads, and icon and interactive ads
 * through IconAdBridge. initialize sets unit IDs and starts the icon SDK, the load methods hand
 * server config to the managers, and setupAds registers per-Activity listeners. Each listener
 * forwards its callbacks to EventRelay, and some also record analytics through trackEvent. The
 * interstitialFromRewarded flag is shared between the show methods and the interstitial listener.
 * When it is set, an interstitial shown in place of a rewarded video still delivers rewarded and
 * closed events.
 */
package ads;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;

import ads.bridge.CurrentActivityHolder;
import ads.bridge.EventRelay;

import analytics.AnalyticsFacade;

import Strings.StringDecoder;

import com.appsflyer.AppState;
import com.appsflyer.GsonHolder;
import com.appsflyer.FeatureSwitches;
import com.appsflyer.MaxHelper;

import adapi.RewardedAd;
import adapi.RewardedAdListener;
import admanager.RewardedAdManager;

import maxads.AdConfig;
import maxads.AdEventListener;
import maxads.BannerAdManager;
import maxads.InterstitialAdManager;

import util.CommonUtil;
import utils.DebugLog;

import com.google.gson.reflect.TypeToken;

import response.SyncData;

import ads.sdk.bridge.IconAdBridge;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 广告管理器
 * 回调通过 EventRelay 转发
 */
public class AdsManager {
    /**
     * Tag passed to every Log and DebugLog call in this class; it is not final, so it is a plain
     * static field.
     */
    private static String TAG = StringDecoder.decode(new byte[]{}, "");
    /**
     * Eagerly created singleton. The three flags below are instance state shared by every caller,
     * with no synchronization in this class.
     */
    private static final AdsManager INSTANCE = new AdsManager();

    /**
     * Set only when a non-empty rewarded list reaches RewardedAdManager.loadAds, from either
     * loadAdConfig or loadAdsFromMap. After that, both methods return early, so the first
     * successful rewarded config wins. Icon data applied by those methods never sets this flag.
     */
    private boolean adsConfigLoaded = false;
    /**
     * Read and set only by loadIconConfig, independent of adsConfigLoaded.
     */
    private boolean iconConfigLoaded = false;
    /**
     * Set true by the fallback branch of showAd and showRewardedVideo, and reset to false only at
     * the start of showInterstitialAd. Read by the interstitial listener's displayed and hidden
     * callbacks.
     */
    private boolean interstitialFromRewarded = false; // 标记当前插屏是否由激励广告降级

    private AdsManager() {}

    public static AdsManager getInstance() {
        return INSTANCE;
    }

    /**
     * 上传分析事件（传递 adType/network/placement 参数）
     */
    private void trackEvent(String eventType, String adType, String network, String placement) {
        // Builds an inner object holding eventType plus any non-empty optional fields, wraps it in
        // an outer object with one fixed entry, and logs it through AnalyticsFacade. Any exception
        // from JSON building or logging is caught and printed, so tracking failures never escape
        // into ad callbacks.
        try {
            JSONObject data = new JSONObject();
            JSONObject eventData = new JSONObject();
            eventData.put(StringDecoder.decode(new byte[]{}, ""), eventType);
            // TextUtils.isEmpty treats null and "" alike, so trackEvent(type, null, null, "p")
            // produces an inner object with just two entries.
            if (!TextUtils.isEmpty(adType)) {
                eventData.put(StringDecoder.decode(new byte[]{}, ""), adType);
            }
            if (!TextUtils.isEmpty(network)) {
                eventData.put(StringDecoder.decode(new byte[]{}, ""), network);
            }
            if (!TextUtils.isEmpty(placement)) {
                eventData.put(StringDecoder.decode(new byte[]{}, ""), placement);
            }
            data.put(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
            data.put(StringDecoder.decode(new byte[]{}, ""),eventData);
            AnalyticsFacade.logJsonEvent(StringDecoder.decode(new byte[]{}, ""),data);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化广告 SDK
     */
    public void initialize(Application application, Map<String, String> customData) {
        // 初始化激励视频
        RewardedAdManager.getInstance().init();
        // AppLovin MAX 广告位
        InterstitialAdManager.getInstance().setAdUnitId(AdConfig.maxInterstitialUnitId);
        BannerAdManager.getInstance().setAdUnitId(AdConfig.maxBannerUnitId);
        maxads.RewardedAdManager.getInstance().setAdUnitId(AdConfig.maxRewardUnitId);
        // 图标广告初始化
        if (FeatureSwitches.adsEnabled()) {
            // The icon SDK starts only when the ads feature switch is on. It receives the
            // Application, the caller's custom data and whether this is the first run today.
            IconAdBridge.initSdk(application, customData, AppState.isFirstRunToday());
        }
    }

    /**
     * 加载广告配置 JSON 字符串
     */
    public void loadAdConfig(String adP) {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
        DebugLog.v(TAG, StringDecoder.decode(new byte[]{}, "") + adP);
        // Null or empty input returns before the loaded flag is checked, so it never consumes the
        // one-time load.
        if (TextUtils.isEmpty(adP)) {
            return;
        }
        if (adsConfigLoaded) {
            return;
        }

        // Malformed JSON throws here and is swallowed by the catch below. The flag stays false, so
        // a later call can still load.
        try {
            JSONObject config = new JSONObject(adP);
            // Both keys must be present before either array is read. If one is missing, neither
            // the rewarded nor the icon config is applied, even if the other array is valid.
            if (FeatureSwitches.adsEnabled() && config.has(StringDecoder.decode(new byte[]{}, "")) && config.has(StringDecoder.decode(new byte[]{}, ""))) {
                JSONArray adData = config.optJSONArray(StringDecoder.decode(new byte[]{}, ""));
                JSONArray iconData = config.optJSONArray(StringDecoder.decode(new byte[]{}, ""));

                // Only a non-empty rewarded array marks the config as loaded. The icon array below
                // is reapplied on every call that gets this far until that happens.
                if (adData != null && adData.length() > 0) {
                    Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
                    RewardedAdManager.getInstance().loadAds(adData);
                    adsConfigLoaded = true;
                }
                if (iconData != null && iconData.length() > 0) {
                    Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
                    IconAdBridge.setIconConfig(iconData);
                }
            }
        } catch (Exception e) {
            // 广告配置解析失败时静默忽略，不影响主流程
        }
    }

    /**
     * 从SyncData Map 中读取广告配置
     */
    public void loadAdsFromMap(Map<String, List<SyncData.Item>> gData) {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
        if (adsConfigLoaded) {
            return;
        }

        try {

            // A null or empty map, or ads switched off, does nothing and leaves the flag
            // unchanged.
            if (gData != null && !gData.isEmpty() && FeatureSwitches.adsEnabled()) {
                List<SyncData.Item> adDataList = gData.get(StringDecoder.decode(new byte[]{}, ""));
                List<SyncData.Item> iconDataList = gData.get(StringDecoder.decode(new byte[]{}, ""));

                if (adDataList != null && adDataList.size() > 0) {
                    // 将 List<Item> 转为 JSON 字符串再解析
                    String adP = GsonHolder.gson().toJson(adDataList);
                    Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
                    DebugLog.v(TAG, StringDecoder.decode(new byte[]{}, "") + adP);
                    List<Map<String, Object>> adData = GsonHolder.gson().fromJson(adP,
                            new TypeToken<List<Map<String, Object>>>(){}.getType());
                    RewardedAdManager.getInstance().loadAds(adData);
                    // Shares the same flag as loadAdConfig, so whichever path loads rewarded data
                    // first blocks the other.
                    adsConfigLoaded = true;
                }
                if (iconDataList != null && iconDataList.size() > 0) {
                    String iconP = GsonHolder.gson().toJson(iconDataList);
                    Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
                    DebugLog.v(TAG, StringDecoder.decode(new byte[]{}, "") + iconP);
                    List<Map<String, Object>> iconData = GsonHolder.gson().fromJson(iconP,
                            new TypeToken<List<Map<String, Object>>>(){}.getType());
                    // The icon maps are wrapped with JSONArray's collection constructor because
                    // setIconConfig takes a JSONArray. This path does not set iconConfigLoaded.
                    IconAdBridge.setIconConfig(new JSONArray(iconData));
                }
            }
        } catch (Exception e) {
            // 广告配置解析失败时静默忽略，不影响主流程
        }
    }

    /**
     * 加载图标广告配置 JSON 字符串
     */
    public void loadIconConfig(String adP) {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
        DebugLog.v(TAG, StringDecoder.decode(new byte[]{}, "") + adP);
        // As in loadAdConfig, empty input returns before the flag is checked.
        if (TextUtils.isEmpty(adP)) {
            return;
        }
        if (iconConfigLoaded) {
            return;
        }

        try {
            JSONObject config = new JSONObject(adP);
            // Unlike loadAdConfig, only the icon key is required here.
            if (FeatureSwitches.adsEnabled() && config.has(StringDecoder.decode(new byte[]{}, ""))) {
                JSONArray iconData = config.optJSONArray(StringDecoder.decode(new byte[]{}, ""));
                if (iconData != null && iconData.length() > 0) {
                    Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
                    IconAdBridge.setIconConfig(iconData);
                    // Only this method sets the icon flag. Icon config already applied through
                    // loadAdConfig or loadAdsFromMap does not stop this call from applying its
                    // own.
                    iconConfigLoaded = true;
                }
            }
        } catch (Exception e) {
            // 广告配置解析失败时静默忽略，不影响主流程
        }
    }

    /**
     * 在 Activity 中初始化广告
     */
    public void setupAds(Activity activity, ViewGroup adLayout) {
        // Runs MaxHelper.init first, then sets up in order: the rewarded listener (which also
        // stores the Activity), the fallback rewarded load, the interstitial listener, and the
        // banner attached to adLayout. The icon SDK's per-Activity init follows only when ads are
        // enabled.
        MaxHelper.init(activity);
        initRewardedAds(activity);
        initFallbackAds(activity);
        registerInterstitialListener(activity);
        initBannerAds(activity, adLayout);
        // 图标广告初始化
        if (FeatureSwitches.adsEnabled()) {
            IconAdBridge.init(activity);
        }
    }

    /**
     * 检查指定位置是否有激励视频或插屏广告可用
     */
    public boolean hasRewardedVideo(String placement) {
        // Returns true when either a rewarded video or an interstitial is ready, matching the
        // fallback that showAd and showRewardedVideo take when no rewarded video is available.
        return RewardedAdManager.getInstance().hasRewardedVideo(placement)
                || hasInterstitialAd(placement);
    }

    /**
     * 上报广告埋点
     */
    public void logAdRequest(String placement) {
        // Records only the event type and placement. Ad type and network are omitted because they
        // are null.
        trackEvent(StringDecoder.decode(new byte[]{}, ""), null, null, placement);
    }

    /**
     * 上报广告埋点
     */
    public void logAdImpression(String placement) {
        trackEvent(StringDecoder.decode(new byte[]{}, ""), null, null, placement);
    }

    /**
     * 展示激励视频，无可用时改用插屏广告
     */
    public void showAd(String placement) {
        // Same routing as showRewardedVideo, but records no analytics event before showing.
        if (RewardedAdManager.getInstance().hasRewardedVideo(placement)) {
            RewardedAdManager.getInstance().showRewardedVideo(placement);
        } else {
            // The flag must be set before the show call, so the interstitial listener sees it when
            // its callbacks arrive.
            interstitialFromRewarded = true;
            InterstitialAdManager.getInstance().showInterstitialAd(placement);
        }
    }

    /**
     * 展示激励视频广告
     * 激励视频不可用时改播插屏
     */
    public void showRewardedVideo(String placement) {
        // Tracked before the availability check, so the event is recorded whether the rewarded
        // video or the interstitial fallback is used.
        trackEvent(StringDecoder.decode(new byte[]{}, ""), null, null, placement);
        if (RewardedAdManager.getInstance().hasRewardedVideo(placement)) {
            RewardedAdManager.getInstance().showRewardedVideo(placement);
        } else {
            // fallback：用插屏广告代替，给奖励
            interstitialFromRewarded = true;
            // The fallback calls InterstitialAdManager directly, bypassing the probability and
            // interval gates in showInterstitialAd.
            InterstitialAdManager.getInstance().showInterstitialAd(placement);
        }
    }


    /**
     * 检查是否有插屏广告可用
     */
    public boolean hasInterstitialAd(String placement) {
        return InterstitialAdManager.getInstance().hasInterstitialAd(placement);
    }

    /**
     * 展示插屏广告
     */
    public void showInterstitialAd(String placement) {
        // Cleared before the gates, so even a blocked request marks later interstitial callbacks
        // as plain interstitials.
        interstitialFromRewarded = false;
        // isHitProbability decides from the configured probability whether this request proceeds
        // at all.
        if (!CommonUtil.isHitProbability(InterstitialPacing.getConfig().getAdProbability())) {
            Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
            return;
        }

        // 当前时间相比上一次插屏展示的时间小于 AdIntervalSeconds 时不展示
        long currentTime = new Date().getTime();
        long lastShownTime = InterstitialAdManager.getInstance().getLastShownTime();
        float adIntervalSeconds = InterstitialPacing.getConfig().getAdIntervalSeconds();
        // Times are in milliseconds, and the interval is in seconds. For example, with a 30-second
        // interval and the last show 10,000 ms ago, 10000 < 30000, so the show is skipped.
        if (currentTime - lastShownTime < adIntervalSeconds * 1000.0F) {
            Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
            return;
        }

        InterstitialAdManager.getInstance().showInterstitialAd(placement);
    }

    /**
     * 显示Banner广告
     */
    public void showBannerAd(int params) {
        BannerAdManager.getInstance().showBannerAd(params);
    }

    /**
     * 隐藏Banner广告
     */
    public void hideBannerAd() {
        BannerAdManager.getInstance().hideBannerAd();
    }

    // ==================== 内部初始化方法 ====================

    private void initRewardedAds(Activity activity) {
        // Stores the Activity in a shared holder field, overwriting whatever was there.
        CurrentActivityHolder.getInstance().activity = activity;
        RewardedAdManager.getInstance().setListener(new RewardedAdListener() {
            @Override
            public void onAdOpened(RewardedAd rewardedAd) {
                // 打点（携带渠道和广告位）
                trackEvent(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""),
                        rewardedAd.getNetwork(), rewardedAd.getPlacement());
                // Each open is both tracked with the ad's network and placement and relayed as
                // shown.
                EventRelay.getInstance().onRewardedVideoAdShown(rewardedAd.getPlacement());
            }

            @Override
            public void onAdRewarded(RewardedAd rewardedAd) {
                // 打点（携带渠道和广告位）
                trackEvent(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""),
                        rewardedAd.getNetwork(), rewardedAd.getPlacement());
                EventRelay.getInstance().onRewardedVideoAdRewarded(rewardedAd.getPlacement());
            }

            @Override
            public void onAdFailed(RewardedAd rewardedAd) {
                // Failures are relayed only; no analytics event is recorded for them.
                EventRelay.getInstance().onRewardedVideoAdFailed(rewardedAd.getPlacement());
            }

            @Override
            public void onAdClosed(RewardedAd rewardedAd) {
                EventRelay.getInstance().onRewardedVideoAdClosed(rewardedAd.getPlacement());
                // Each rewarded close also asks the interstitial manager to reload, keeping the
                // fallback ready.
                InterstitialAdManager.getInstance().reloadInterstitial();
            }
        });
    }

    // 激励视频列表无可用时的 MAX 激励视频
    private void initFallbackAds(Activity activity) {
        // setListener returns the manager, so load(activity) is chained right after the listener
        // is set. Only displayed, rewarded and hidden callbacks are relayed, all as rewarded-video
        // events; the other three are empty.
        maxads.RewardedAdManager.getInstance().setListener(new AdEventListener() {
            @Override
            public void onAdDisplayed(String placement) {
                EventRelay.getInstance().onRewardedVideoAdShown(placement);
            }

            @Override
            public void onAdRewarded(String placement) {
                EventRelay.getInstance().onRewardedVideoAdRewarded(placement);
            }

            @Override
            public void onAdHidden(String placement) {
                EventRelay.getInstance().onRewardedVideoAdClosed(placement);
            }

            @Override
            public void onAdClicked(String placement) {}

            @Override
            public void onAdLoaded(String placement) {}

            @Override
            public void onAdLoadFailed(String placement) {}
        }).load(activity);
    }

    private void registerInterstitialListener(Activity activity) {
        // The listener is set before initialize(activity) is called on the returned manager.
        InterstitialAdManager.getInstance().setListener(new AdEventListener() {
            @Override
            public void onAdDisplayed(String placement) {
                // Only interstitials shown as a rewarded fallback are tracked here. Every display
                // is relayed as an interstitial shown event either way.
                if (interstitialFromRewarded) {
                    // 上报广告事件
                    trackEvent(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""),
                            StringDecoder.decode(new byte[]{}, ""), placement);
                }
                EventRelay.getInstance().onInterstitialAdShown(placement);
            }

            @Override
            public void onAdClicked(String placement) {
                EventRelay.getInstance().onInterstitialAdClicked(placement);
            }

            @Override
            public void onAdHidden(String placement) {
                // For a fallback interstitial, the order is: tracked, then rewarded, then rewarded
                // closed, then interstitial closed. A rewarded-video consumer thus sees the reward
                // before the close, as with a real rewarded ad. The flag is not cleared here.
                if (interstitialFromRewarded) {
                    trackEvent(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""),
                            StringDecoder.decode(new byte[]{}, ""), placement);
                    // 给奖励
                    EventRelay.getInstance().onRewardedVideoAdRewarded(placement);
                    EventRelay.getInstance().onRewardedVideoAdClosed(placement);
                }

                EventRelay.getInstance().onInterstitialAdClosed(placement);
            }

            @Override
            public void onAdLoaded(String placement) {}

            @Override
            public void onAdRewarded(String placement) {}

            @Override
            public void onAdLoadFailed(String placement) {}
        }).initialize(activity);
    }

    private void initBannerAds(Activity activity, ViewGroup adLayout) {
        // Banner shown, clicked and hidden events are relayed; load, reward and load-failure
        // callbacks are empty. The listener is set before attach receives the Activity and the
        // caller's layout.
        BannerAdManager.getInstance().setListener(new AdEventListener() {
            @Override
            public void onAdDisplayed(String placement) {
                EventRelay.getInstance().onBannerAdShown(placement);
            }

            @Override
            public void onAdClicked(String placement) {
                EventRelay.getInstance().onBannerAdClicked(placement);
            }

            @Override
            public void onAdHidden(String placement) {
                EventRelay.getInstance().onBannerAdClosed(placement);
            }

            @Override
            public void onAdLoaded(String placement) {}

            @Override
            public void onAdRewarded(String placement) {}

            @Override
            public void onAdLoadFailed(String placement) {}
        }).attach(activity, adLayout);
    }

    // ==================== AdFly 图标广告 ====================

    public void adFlyShowIconAd(String placement, int width, int height, int px, int py, boolean reload) {
        // Each icon and interactive wrapper below forwards to IconAdBridge only while the ads
        // feature switch is on; otherwise it does nothing.
        if (FeatureSwitches.adsEnabled()) {
            IconAdBridge.adFlyShowIconAd(placement, width, height, px, py, reload);
        }
    }

    public void adFlyHideIconAd(String placement) {
        if (FeatureSwitches.adsEnabled()) {
            IconAdBridge.adFlyHideIconAd(placement);
        }
    }

    // ==================== OkSpin 图标广告 ====================

    /**
     * 加载图标广告
     */
    public void okSpinLoadIconAd(String placement) {
        if (FeatureSwitches.adsEnabled()) {
            IconAdBridge.okSpinLoadIconAd(placement);
        }
    }

    public boolean okSpinIsIconReady(String placement) {
        // With ads disabled, the readiness check returns false without querying the bridge.
        if (FeatureSwitches.adsEnabled()) {
            return IconAdBridge.okSpinIsIconReady(placement);
        }
        return false;
    }

    public void okSpinShowIconAd(String placement, int width, int height, int px, int py) {
        if (FeatureSwitches.adsEnabled()) {
            IconAdBridge.okSpinShowIconAd(placement, width, height, px, py);
        }
    }

    public void okSpinHideIconAd(String placement) {
        if (FeatureSwitches.adsEnabled()) {
            IconAdBridge.okSpinHideIconAd(placement);
        }
    }

    // ==================== OkSpin 互动广告 ====================

    public boolean okSpinIsInteractiveReady(String placement) {
        // Same gating as the icon readiness check: false whenever ads are disabled.
        if (FeatureSwitches.adsEnabled()) {
            return IconAdBridge.okSpinIsInteractiveReady(placement);
        }
        return false;
    }

    public void okSpinOpenInteractive(String placement) {
        if (FeatureSwitches.adsEnabled()) {
            IconAdBridge.okSpinOpenInteractive(placement);
        }
    }

    // ==================== Flat Ads 图标广告 ====================

    public void torroNoShowIconAd(String placement, int width, int height, int px, int py) {
        // Forwards size and position unchanged. Unlike adFlyShowIconAd, it takes no reload flag.
        if (FeatureSwitches.adsEnabled()) {
            IconAdBridge.torroNoShowIconAd(placement, width, height, px, py);
        }
    }

    public void torroNoHideIconAd(String placement) {
        if (FeatureSwitches.adsEnabled()) {
            IconAdBridge.torroNoHideIconAd(placement);
        }
    }
}
