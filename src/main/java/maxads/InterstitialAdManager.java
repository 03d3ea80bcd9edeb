/*
 * Keeps one shared interstitial ad unit loaded and forwards its SDK events to an optional
 * AdEventListener. Callers set the unit ID, optionally a listener, then call initialize, which
 * builds the wrapper, attaches a MaxAdListener and starts the first load. showInterstitialAd shows
 * only when the wrapper reports ready. Load and display failures post a delayed reload on a shared
 * handler with exponential backoff, and a load, display or close resets that backoff. Closing an
 * ad starts loading the next one and records the time that getLastShownTime returns.
 */
package maxads;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;

import java.util.Date;

import maxads.units.InterstitialAdWrapper;
import prefs.AppContextHolder;
import Strings.StringDecoder;

public class InterstitialAdManager {

    private static String TAG = "";
    private static final InterstitialAdManager instance;
    private String adUnitId = "";
    private InterstitialAdWrapper interstitialAd;
    /**
     * Epoch milliseconds of the latest display or close; stays 0 until an ad is first shown.
     */
    private long lastShownTime = 0L;
    /**
     * Failures since the last success; it is the backoff exponent and is clamped to 9 when read.
     */
    private int retryCount = 0;

    /**
     * Static and shared, and set only when an ad is shown, so every callback, load events
     * included, reports the placement of the last show, or an empty string before any show.
     */
    public static String currentPlacement = "";
    /**
     * Read each time a callback fires, so it can be set before or after initialize.
     */
    private AdEventListener listener = null;

    static {
        TAG = StringDecoder.decode(new byte[]{}, "");
        instance = new InterstitialAdManager();
    }

    private InterstitialAdManager() {
    }

    public static InterstitialAdManager getInstance() {
        return instance;
    }

    /**
     * Needs setAdUnitId first: an empty ID, or one equal to a value from StringDecoder, is logged
     * and leaves interstitialAd null, so hasInterstitialAd stays false. Calling it again replaces
     * the wrapper and its listener.
     */
    public InterstitialAdManager initialize(Activity mainActivity) {

        if (TextUtils.isEmpty(adUnitId)) {
            Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
            return this;
        }

        if (TextUtils.equals(adUnitId, StringDecoder.decode(new byte[]{}, ""))) {
            Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
            return this;
        }

        interstitialAd = new InterstitialAdWrapper(adUnitId, mainActivity);
        interstitialAd.setListener(new MaxAdListener() {
            @Override
            public void onAdLoaded(MaxAd ad) {
                if (null != listener) {
                    listener.onAdLoaded(currentPlacement);
                }
                // A success clears the backoff, so the next failure waits 1 second again.
                resetRetry();
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
                Log.e(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + error.getAdLoadFailureInfo());
                if (null != listener) {
                    listener.onAdLoadFailed(currentPlacement);
                }
                // Posts a delayed reload; three failures in a row wait 1, 2 and 4 seconds.
                scheduleRetry();
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {
                if (null != listener) {
                    listener.onAdDisplayed(currentPlacement);
                }
                updateLastShownTime();
                resetRetry();
            }

            @Override
            public void onAdHidden(MaxAd ad) {
                // Backoff is reset and the next ad is requested before the listener hears of the
                // close.
                resetRetry();
                if (null != interstitialAd) {
                    interstitialAd.loadAd();
                }
                if (null != listener) {
                    listener.onAdHidden(currentPlacement);
                }
                updateLastShownTime();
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
                // Only a retry is scheduled here; the listener is not told.
                scheduleRetry();
            }
        });
        interstitialAd.loadAd();

        return this;
    }

    /**
     * Readiness comes from the wrapper alone and is false until initialize has created it.
     */
    public boolean hasInterstitialAd(String placement) {
        // 确保广告对象已初始化
        if (null == interstitialAd) {
            return false;
        }
        return interstitialAd.isReady();
    }

    /**
     * Does nothing when no ad is ready; currentPlacement is set before showing so the display,
     * click and close callbacks carry this placement.
     */
    public void showInterstitialAd(String placement) {
        if (hasInterstitialAd(placement)) {
            currentPlacement = placement;
            interstitialAd.showAd(placement);
        }
    }

    public void reloadInterstitial() {
        if (null != interstitialAd) {
            interstitialAd.loadAd();
        }
    }

    public long getLastShownTime() {
        return lastShownTime;
    }

    public void updateLastShownTime() {
        this.lastShownTime = new Date().getTime();
    }

    public InterstitialAdManager setListener(AdEventListener listener) {
        this.listener = listener;
        return this;
    }

    public InterstitialAdManager setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
        return this;
    }

    /**
     * Returns 2 to the power of retryCount, in seconds, after clamping retryCount to 9: counts 0,
     * 3 and 12 give 1, 8 and 512.
     */
    private int getCurrentRetryInterval() {
        // 使用指数退避策略
        if (retryCount > 9) {
            retryCount = 9;
        }
        return (int) Math.pow(2, retryCount);
    }

    private void scheduleRetry() {
        // The delay is computed before the increment, so the first failure waits 1000 ms, the
        // second 2000 ms, and the ceiling is 512000 ms.
        int delayMillis = getCurrentRetryInterval() * 1000;
        AppContextHolder.getHandler().postDelayed(retryRunnable, delayMillis);
        retryCount++;
    }

    private void resetRetry() {
        retryCount = 0;
    }

    /**
     * Posted by scheduleRetry on the handler from AppContextHolder; it reloads only when the
     * wrapper exists.
     */
    private final Runnable retryRunnable = new Runnable() {
        @Override
        public void run() {
            if (null != interstitialAd) {
                interstitialAd.loadAd();
            }
        }
    };
}
