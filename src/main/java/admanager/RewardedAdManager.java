/*
 * Keeps one shared list of rewarded ad objects built from ad configuration, loads them, picks one
 * to show and passes their callbacks on. Either init or a loadAds overload rebuilds the list, and
 * every entry gets internalListener, which forwards each event to the listener given to
 * setListener. loadAds calls load on the ads only when isReady returns true. showRewardedVideo
 * picks an ad or falls back, and it may set shouldReload so that the close callback reloads the
 * whole list. When the list is empty, hasRewardedVideo and showRewardedVideo hand the placement id
 * to maxads.RewardedAdManager.
 */
package admanager;

import android.text.TextUtils;
import android.util.Log;

import com.appsflyer.AppState;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import Strings.StringDecoder;

/**
 * 激励视频统一管理类
 */
public class RewardedAdManager {

    private final String TAG = StringDecoder.decode(new byte[]{},"");

    /**
     * Lazily created by getInstance; every caller shares this instance's ad list, listener and
     * reload flag.
     */
    private static RewardedAdManager instance;

    //激励视频广告列表
    private List<adapi.RewardedAd> ads = null;

    /**
     * Caller-supplied receiver of ad events; it may stay null, and the forwarding code checks for
     * that before each call.
     */
    private adapi.RewardedAdListener listener;

    //判断是否需要重新加载
    private boolean shouldReload = false;

    /**
     * The list is created once here and is only cleared and refilled afterwards, so the ads field
     * itself is never reassigned.
     */
    private RewardedAdManager() {
        ads = new ArrayList<>();
    }

    /**
     * Creates the instance on first call and returns the same object on every later call.
     */
    public static RewardedAdManager getInstance() {
        if (instance == null) {
            instance = new RewardedAdManager();
        }

        return instance;
    }

    /**
     * 初始化
     */
    public void init() {
        // Drops any ads from an earlier init or loadAds, so after this the list holds exactly the
        // one default ad.
        ads.clear();

        //加载默认激励视频
        adapi.RewardedAd ggAd = new animated.AnimatedRewardedAd(AppState.getContext(), StringDecoder.decode(new byte[]{},""));
        // setShowRate and setLoopCount are not called on this default ad, unlike ads built from
        // configuration.
        ggAd.setListener(internalListener);
        ads.add(ggAd);
    }

    public void setListener(adapi.RewardedAdListener listener) {
        this.listener = listener;
    }

    public adapi.RewardedAdListener getListener() {
        return this.listener;
    }

    /**
     * 判断是否已就绪
     *
     * @return 是否已就绪
     */
    private boolean isReady() {
        // Gate for loading: loadAds builds its list either way, but calls load on the ads only
        // when this returns true.
        return AppState.isFirstRunToday();
    }

    /**
     * 加载广告
     *
     * @param adArray 广告数据
     */
    public void loadAds(JSONArray adArray) {
        Log.v(TAG, StringDecoder.decode(new byte[]{},""));

        try {
            // A null or empty array takes the else branch and gets the single default ad, the same
            // result as init.
            if (adArray != null && adArray.length() > 0) {
                ads.clear();

                for (int index = 0; index < adArray.length(); index++) {
                    // optJSONObject yields null for a missing or non-object element; the opt call
                    // below then throws, the inner catch handles it, and the entry is still built
                    // with the default className and -1 for both numbers.
                    JSONObject adObj = adArray.optJSONObject(index);
                    String className = StringDecoder.decode(new byte[]{},"");
                    // -1 is kept when a field is absent or cannot be parsed, and the value is
                    // passed on unchanged to setShowRate and setLoopCount.
                    int showRate = -1;
                    int showNum = -1;
                    try {
                        // If this cast fails, the exception skips both number reads below, so
                        // className keeps its default and both numbers stay -1.
                        className = (String) adObj.opt(StringDecoder.decode(new byte[]{},""));
                        Object showRateObj = adObj.opt(StringDecoder.decode(new byte[]{},""));
                        if (showRateObj != null) {
                            String showRateText = showRateObj.toString();
                            try {
                                // Parsing as double before the int cast accepts values such as 3
                                // or "3.7"; the cast truncates, so "3.7" becomes 3 and "-2.9"
                                // becomes -2.
                                showRate = (int) Double.parseDouble(showRateText);
                            } catch (Exception ignored) {
                                showRate = -1;
                            }
                        }
                        Object showNumObj = adObj.opt(StringDecoder.decode(new byte[]{0x09, 0x0E, 0x5B, 0x41,0x6C, 0x00, 0x0A, 0x14,0x5A, 0x45},""));
                        if (showNumObj != null) {
                            String showNumText = showNumObj.toString();
                            try {
                                showNum = (int) Double.parseDouble(showNumText);
                            } catch (Exception ignored) {
                                showNum = -1;
                            }
                        }

                        Log.v(TAG, StringDecoder.decode(new byte[]{},"")+className+StringDecoder.decode(new byte[]{},"")+showRate+StringDecoder.decode(new byte[]{0x15, 0x58, 0x00, 0x0A, 0x14},"")+showNum);
                    } catch (Exception e) {
                        // An error in one entry is only printed; the loop goes on and still adds
                        // an ad for that entry.
                        e.printStackTrace();
                    }

                    // The first and last branches build the same animated type, so only the second
                    // name selects AlternateRewardedAd; any other name, including an unknown one,
                    // also becomes an animated ad.
                    if (TextUtils.equals(className, StringDecoder.decode(new byte[]{},""))) {
                        adapi.RewardedAd okAd = new animated.AnimatedRewardedAd(AppState.getContext(), className);
                        okAd.setShowRate(showRate);
                        okAd.setLoopCount(showNum);
                        okAd.setListener(internalListener);
                        ads.add(okAd);
                    } else if (TextUtils.equals(className, StringDecoder.decode(new byte[]{},""))) {
                        adapi.RewardedAd maxAd = new adimpl.AlternateRewardedAd(AppState.getContext(), className);
                        maxAd.setShowRate(showRate);
                        maxAd.setLoopCount(showNum);
                        maxAd.setListener(internalListener);
                        ads.add(maxAd);
                    } else {
                        //其他类型按默认激励视频加载
                        adapi.RewardedAd ggAd = new animated.AnimatedRewardedAd(AppState.getContext(), className);
                        ggAd.setShowRate(showRate);
                        ggAd.setLoopCount(showNum);
                        ggAd.setListener(internalListener);
                        ads.add(ggAd);
                    }
                }

            } else {
                ads.clear();

                //加载默认激励视频
                adapi.RewardedAd ggAd = new animated.AnimatedRewardedAd(AppState.getContext(), StringDecoder.decode(new byte[]{},""));
                ggAd.setListener(internalListener);
                ads.add(ggAd);
            }
        } catch (Exception e) {
            // Any exception escaping the loop throws away the partly built list and replaces it
            // with the single default ad, so the list is never left half filled.
            ads.clear();

            //加载默认激励视频
            adapi.RewardedAd ggAd = new animated.AnimatedRewardedAd(AppState.getContext(), StringDecoder.decode(new byte[]{},""));
            ggAd.setListener(internalListener);
            ads.add(ggAd);
        }

        //已就绪时加载所有广告
        if (isReady()) {
            // Ads are only created above; nothing loads until this point, and only when isReady
            // allows it.
            if (ads != null && ads.size() > 0) {
                for (int index = 0; index < ads.size(); index++) {
                    ads.get(index).load();
                }
            }
        }
    }

    /**
     * 加载广告（Map列表形式的数据）
     *
     * @param adArray 广告数据
     */
    public void loadAds(List<Map<String, Object>> adArray) {
        Log.v(TAG, StringDecoder.decode(new byte[]{},""));

        try {
            // Same flow as the JSON overload, but the fields are read from a Map with get, and a
            // null list element throws at the get call, which the inner catch handles.
            if (adArray != null && adArray.size() > 0) {
                ads.clear();

                for (int index = 0; index < adArray.size(); index++) {
                    Map<String, Object> adObj = adArray.get(index);
                    String className = StringDecoder.decode(new byte[]{},"");
                    int showRate = -1;
                    int showNum = -1;
                    try {
                        className = (String) adObj.get(StringDecoder.decode(new byte[]{},""));
                        Object showRateObj = adObj.get(StringDecoder.decode(new byte[]{},""));
                        if (showRateObj != null) {
                            String showRateText = showRateObj.toString();
                            try {
                                // The same rule as in the JSON overload: the value's toString is
                                // parsed as double and truncated, and anything that fails to parse
                                // leaves -1.
                                showRate = (int) Double.parseDouble(showRateText);
                            } catch (Exception ignored) {
                                showRate = -1;
                            }
                        }
                        Object showNumObj = adObj.get(StringDecoder.decode(new byte[]{},""));
                        if (showNumObj != null) {
                            String showNumText = showNumObj.toString();
                            try {
                                showNum = (int) Double.parseDouble(showNumText);
                            } catch (Exception ignored) {
                                showNum = -1;
                            }
                        }

                        Log.v(TAG, StringDecoder.decode(new byte[]{},"") + className + StringDecoder.decode(new byte[]{},"") + showRate + StringDecoder.decode(new byte[]{},"") + showNum);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // The branches match the JSON overload: only the second name builds
                    // AlternateRewardedAd, and every other name builds an animated ad.
                    if (TextUtils.equals(className, StringDecoder.decode(new byte[]{},""))) {
                        adapi.RewardedAd okAd = new animated.AnimatedRewardedAd(AppState.getContext(), className);
                        okAd.setShowRate(showRate);
                        okAd.setLoopCount(showNum);
                        okAd.setListener(internalListener);
                        ads.add(okAd);
                    } else if (TextUtils.equals(className, StringDecoder.decode(new byte[]{},""))) {
                        adapi.RewardedAd maxAd = new adimpl.AlternateRewardedAd(AppState.getContext(), className);
                        maxAd.setShowRate(showRate);
                        maxAd.setLoopCount(showNum);
                        maxAd.setListener(internalListener);
                        ads.add(maxAd);
                    } else {
                        //其他类型按默认激励视频加载
                        adapi.RewardedAd ggAd = new animated.AnimatedRewardedAd(AppState.getContext(), className);
                        ggAd.setShowRate(showRate);
                        ggAd.setLoopCount(showNum);
                        ggAd.setListener(internalListener);
                        ads.add(ggAd);
                    }
                }

            } else {
                ads.clear();

                //加载默认激励视频
                adapi.RewardedAd ggAd = new animated.AnimatedRewardedAd(AppState.getContext(), StringDecoder.decode(new byte[]{},""));
                ggAd.setListener(internalListener);
                ads.add(ggAd);
            }
        } catch (Exception e) {
            // Same fallback as the JSON overload: any escaping exception leaves just the default
            // ad.
            ads.clear();

            //加载默认激励视频
            adapi.RewardedAd ggAd = new animated.AnimatedRewardedAd(AppState.getContext(), StringDecoder.decode(new byte[]{},""));
            ggAd.setListener(internalListener);
            ads.add(ggAd);
        }

        //已就绪时加载所有广告
        if (isReady()) {
            // Loads every rebuilt ad, but only when isReady returns true.
            if (ads != null && ads.size() > 0) {
                for (int index = 0; index < ads.size(); index++) {
                    ads.get(index).load();
                }
            }
        }
    }

    /**
     * 判断视频是否已加载
     *
     * @param placementId 广告位id
     */
    public boolean hasRewardedVideo(String placementId) {
        // The placement id is used only when the list is empty; otherwise the answer depends only
        // on the ads' own loaded state.
        boolean hasVideo = false;
        if (ads != null && ads.size() > 0) {
            for (int index = 0; index < ads.size(); index++) {
                adapi.RewardedAd rewardedAd = ads.get(index);
                // Once any ad reports loaded, hasVideo stays true for the rest of the loop, so the
                // result is true if any ad is loaded. For example, loaded, not loaded gives true.
                if (rewardedAd.isLoaded() || hasVideo) {
                    hasVideo = true;
                } else {
                    hasVideo = false;
                }
            }
        } else {
            // An empty list means neither init nor loadAds has filled it, so the answer comes from
            // the maxads manager.
            hasVideo = maxads.RewardedAdManager.getInstance().hasRewardedVideo(placementId);
        }

        return hasVideo;
    }

    /**
     * 开始播放激励视频回退方法
     *
     * @param placementId 广告位id
     */
    private void showWithFallback(String placementId) {
        // Used when showRewardedVideo showed nothing; this looser check uses isLoaded instead of
        // isAvailable.
        boolean hasShow = false;
        if (ads != null && ads.size() > 0) {
            for (int index = 0; index < ads.size(); index++) {
                adapi.RewardedAd rewardedAd = ads.get(index);
                // Only the first loaded ad in list order is shown, and break stops the loop so a
                // single ad plays.
                if (rewardedAd.isLoaded()) {
                    hasShow = true;
                    rewardedAd.show(placementId);
                    break;
                }
            }
        }

        // When no ad in the list is loaded, the maxads manager gets the request.
        if (!hasShow) {
            //回退到原来的广告方法
            maxads.RewardedAdManager.getInstance().showRewardedVideo(placementId);
        }
    }

    /**
     * 需要时重新加载广告
     */
    private void reloadPending() {
        // shouldReload is not cleared here, so every later close reloads all ads again until the
        // next showRewardedVideo resets the flag.
        if (shouldReload) {
            if (ads != null && ads.size() > 0) {
                for (int index = 0; index < ads.size(); index++) {
                    ads.get(index).reload();
                }
            }
        }
    }

    /**
     * 展示激励视频
     *
     * @param placementId 广告位id
     */
    public void showRewardedVideo(String placementId) {
        // An empty list goes straight to the maxads manager; otherwise one ad is chosen, fallback
        // runs if none was shown, and the reload flag is set again.
        if (ads != null && ads.size() > 0) {
            //标识广告是否已经展示
            boolean hasShow = false;
            int size = ads.size();
            boolean isLimitSwitch = false;
            // With one ad, isLimitSwitch is always set, so every call with a single-ad list
            // reloads that ad afterwards, whether or not it was shown.
            if (size == 1) {
                adapi.RewardedAd rewardedAd = ads.get(0);
                isLimitSwitch = true;

                if (rewardedAd.isLoaded()) {
                    hasShow = true;
                    rewardedAd.show(placementId);
                }

            } else {
                // Ads are tried in list order, and the first that reports isAvailable is shown.
                // For example, with two ads where the first is unavailable and not limited,
                // isLimitSwitch turns true and the second is shown if available.
                for (int index = 0; index < size; index++) {
                    adapi.RewardedAd rewardedAd = ads.get(index);

                    if (rewardedAd.isAvailable()) {
                        if (rewardedAd.isAtLimit()) {
                            // An available ad at its limit sets the switch only when it is the
                            // last in the list.
                            if (index == size - 1) {
                                isLimitSwitch = true;
                            }
                        }

                        hasShow = true;

                        rewardedAd.show(placementId);
                        break;
                    } else {
                        // An unavailable ad that is not limited sets the switch right away; a
                        // limited one sets it only when it is the last ad.
                        if (!rewardedAd.isLimited()) {
                            isLimitSwitch = true;
                        } else {
                            if (index == size - 1) {
                                isLimitSwitch = true;
                            }
                        }
                    }
                }
            }

            //回退到原来的广告方法
            if (!hasShow) {
                // showWithFallback tries any loaded ad before it hands the request to the maxads
                // manager.
                showWithFallback(placementId);
            }

            // The flag is reset on every show, so a pending reload from an earlier call is dropped
            // unless this call sets it again.
            shouldReload = false;
            // Reloads every ad right away, and by setting shouldReload it also makes the close
            // callback reload them all once more.
            if (isLimitSwitch) {
                shouldReload = true;
                //重新加载所有广告
                for (int index = 0; index < ads.size(); index++) {
                    adapi.RewardedAd rewardedAd = ads.get(index);
                    rewardedAd.reload();
                }
            }
        } else {
            //回退到原来的广告方法
            maxads.RewardedAdManager.getInstance().showRewardedVideo(placementId);
        }
    }

    //--------------private internal api start---------------//

    private adapi.RewardedAdListener internalListener = new adapi.RewardedAdListener() {

        // Each callback checks getListener when the event arrives, so a listener set after the ads
        // were built still receives their events.
        @Override
        public void onAdLoaded(adapi.RewardedAd rewardedAd) {
            if (getListener() != null) {
                getListener().onAdLoaded(rewardedAd);
            }
        }

        @Override
        public void onAdFailed(adapi.RewardedAd rewardedAd) {
            if (getListener() != null) {
                getListener().onAdFailed(rewardedAd);
            }
        }

        @Override
        public void onAdOpened(adapi.RewardedAd rewardedAd) {
            if (getListener() != null) {
                getListener().onAdOpened(rewardedAd);
            }
        }

        @Override
        public void onAdRewarded(adapi.RewardedAd rewardedAd) {
            if (getListener() != null) {
                getListener().onAdRewarded(rewardedAd);
            }
        }

        @Override
        public void onAdClosed(adapi.RewardedAd rewardedAd) {
            if (getListener() != null) {
                getListener().onAdClosed(rewardedAd);
            }
            // Runs after the outside listener has handled the close, reloading the ads only if the
            // last show set shouldReload.
            reloadPending();
        }
    };

    //--------------private internal api end---------------//

}
