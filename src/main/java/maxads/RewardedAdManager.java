/*
 * Keeps one rewarded ad unit loaded, forwards its SDK events, including the reward, to an optional
 * AdEventListener, and retries failed loads and displays with exponential backoff. Callers set the
 * unit ID, optionally a listener, then call load, which obtains the wrapper, attaches a
 * MaxRewardedAdListener and starts loading. The display time is tracked so that hasRewardedVideo
 * can start a new load when a shown ad has not reported closing after 45 seconds. Closing an ad
 * clears that timer, resets the backoff and loads the next ad.
 */
package maxads;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;

import maxads.units.RewardedAdWrapper;
import prefs.AppContextHolder;
import Strings.StringDecoder;

public class RewardedAdManager {

    private static String TAG = "";
    private static final RewardedAdManager instance;
    private String adUnitId = "";
    private RewardedAdWrapper rewardedAd;
    private int retryCount = 0;

    /**
     * Epoch milliseconds when the current ad appeared, or 0 when none is on screen; it arms the 45
     * second check in hasRewardedVideo.
     */
    private long displayStartTime = 0L;

    /**
     * Static and shared, set only on show, so load events report the last shown placement, or an
     * empty string before any show.
     */
    public static String currentPlacement = "";
    private AdEventListener listener = null;

    static {
        TAG = StringDecoder.decode(new byte[]{}, "");
        instance = new RewardedAdManager();
    }

    public static RewardedAdManager getInstance() {
        return instance;
    }

    private RewardedAdManager() {
    }

    /**
     * Needs setAdUnitId first: an empty ID, or one equal to a value from StringDecoder, is logged
     * and leaves rewardedAd null, so hasRewardedVideo stays false.
     */
    public RewardedAdManager load(Activity mainActivity) {

        if (TextUtils.isEmpty(adUnitId)) {
            Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
            return this;
        }

        if (TextUtils.equals(adUnitId, StringDecoder.decode(new byte[]{}, ""))) {
            Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
            return this;
        }

        rewardedAd = RewardedAdWrapper.getInstance(adUnitId, mainActivity);
        rewardedAd.setListener(new MaxRewardedAdListener() {
            @Override
            public void onUserRewarded(MaxAd ad, MaxReward reward) {
                if (null != listener) {
                    listener.onAdRewarded(currentPlacement);
                }
            }
            @Override
            public void onRewardedVideoStarted(MaxAd ad) {}
            @Override
            public void onRewardedVideoCompleted(MaxAd ad) {}
            @Override
            public void onAdLoaded(MaxAd ad) {
                if (null != listener) {
                    listener.onAdLoaded(currentPlacement);
                }
                resetRetry();
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
                Log.e(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + error.getAdLoadFailureInfo());
                if (null != listener) {
                    listener.onAdLoadFailed(currentPlacement);
                }
                scheduleRetry();
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {
                // Arms the 45 second check before the listener runs.
                displayStartTime = System.currentTimeMillis();
                if (null != listener) {
                    listener.onAdDisplayed(currentPlacement);
                }
                resetRetry();
            }

            @Override
            public void onAdHidden(MaxAd ad) {
                // Clearing the start time disarms the check before the next load is requested.
                displayStartTime = 0L;
                if (null != listener) {
                    listener.onAdHidden(currentPlacement);
                }
                resetRetry();
                if (null != rewardedAd) {
                    rewardedAd.loadAd();
                }
            }

            @Override
            public void onAdClicked(MaxAd ad) {
                if (null != listener) {
                    listener.onAdClicked(currentPlacement);
                }
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                Log.e(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + error.getAdLoadFailureInfo());
                // Only a retry is scheduled; the listener is not told.
                scheduleRetry();
            }
        });
        rewardedAd.loadAd();

        return this;
    }

    /**
     * Returns true only when the wrapper is ready; otherwise it may recover a stuck display and
     * then returns false.
     */
    public boolean hasRewardedVideo(String placement) {
        // 确保广告对象已初始化
        if (null == rewardedAd) {
            return false;
        }

        // 检查广告是否已加载且准备就绪
        if (rewardedAd.isReady()) {
            return true;
        } else if (displayStartTime > 0 && System.currentTimeMillis() - displayStartTime > 45000) {
            // 如果广告展示后超过45秒仍未关闭，手动触发加载
            displayStartTime = 0L;
            // Example: shown at 100000 ms and still open at 146000 ms gives 46000 > 45000, so the
            // timer is cleared and a new load starts.
            rewardedAd.loadAd();
            return false;
        } else {
            return false;
        }
    }

    /**
     * Does nothing unless ready, and an overdue ad can trigger a reload inside that check;
     * currentPlacement is set before showing so the reward and close callbacks carry this
     * placement.
     */
    public void showRewardedVideo(String placement) {
        if (hasRewardedVideo(placement)) {
            currentPlacement = placement;
            rewardedAd.showAd(placement);
        }
    }

    public RewardedAdManager setListener(AdEventListener listener) {
        this.listener = listener;
        return this;
    }

    public RewardedAdManager setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
        return this;
    }

    /**
     * Returns 2 to the power of retryCount, in seconds, with retryCount clamped to 9, so at most
     * 512.
     */
    private int getCurrentRetryInterval() {
        // 使用指数退避策略
        if (retryCount > 9) {
            retryCount = 9;
        }
        return (int) Math.pow(2, retryCount);
    }

    private void scheduleRetry() {
        // The delay uses the count before the increment: the first failure waits 1000 ms and the
        // second 2000 ms.
        int delayMillis = getCurrentRetryInterval() * 1000;
        AppContextHolder.getHandler().postDelayed(retryRunnable, delayMillis);
        retryCount++;
    }

    private void resetRetry() {
        retryCount = 0;
    }

    /**
     * Posted by scheduleRetry; it reloads only when load has created the wrapper.
     */
    private final Runnable retryRunnable = new Runnable() {
        @Override
        public void run() {
            if (null != rewardedAd) {
                rewardedAd.loadAd();
            }
        }
    };

}
