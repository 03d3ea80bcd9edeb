/*
 * Wraps the AdFly SDK behind one shared instance that shows interactive ad views over an activity
 * and loads, shows and reloads one rewarded video. initialize must run first with an Application:
 * it starts the SDK, and only after the SDK reports ready do interactive show and hide do anything
 * and the first rewarded load run on the main thread. init supplies the activity whose content
 * view receives a transparent full-screen container for the interactive views. Rewarded events
 * flow from the SDK listener into the loading and showing flags, an analytics event and the
 * optional RewardedVideoCallback.
 */
package ads;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import analytics.AnalyticsFacade;

import Strings.StringDecoder;

import com.adfly.sdk.core.AdError;
import com.adfly.sdk.core.AdFlySdk;
import com.adfly.sdk.core.AdflyAd;
import com.adfly.sdk.core.SdkConfiguration;
import com.adfly.sdk.core.SdkInitializationListener;
import com.adfly.sdk.interactive.InteractiveAdView;
import com.adfly.sdk.rewardedvideo.RewardedVideoAd;
import com.adfly.sdk.rewardedvideo.RewardedVideoListener;

import java.util.HashMap;
import java.util.Map;

public class AdFlyManager {

    private static String TAG = StringDecoder.decode(new byte[]{}, "");
    private static AdFlyManager instance = null;

    /**
     * Set only in the SDK initialization callback; gates interactive show and hide and every
     * rewarded load.
     */
    private boolean initialized = false;

    private Context mContext;

    /**
     * Follows the app's debuggable flag, set in initialize; only logDebug reads it, while the
     * direct Log.v calls log regardless.
     */
    private boolean debug = false;

    /**
     * The single view used when useMultipleViews is false; it is created together with container.
     */
    private InteractiveAdView interactiveAdView = null;
    /**
     * Views keyed by placement id in multi-view mode, with the map created lazily on the first
     * keyed show.
     */
    private Map<String, InteractiveAdView> interactiveAdViews = null;
    private boolean useMultipleViews = false;

    /**
     * Transparent full-screen FrameLayout added once to the current activity's content view; both
     * modes place their ad views inside it and position them with setX and setY.
     */
    private FrameLayout container = null;
    private int margin = 15;


    private Activity mActivity = null;

    private AdFlyManager(){
    }

    /**
     * Creates the instance on the first call and returns that same instance on every later call.
     */
    public static AdFlyManager getInstance(){
        if(instance == null){
            instance = new AdFlyManager();
        }
        return instance;
    }


    /**
     * Verbose logging happens only when the app is debuggable, per the flag set in initialize.
     */
    private void logDebug(String tag, String message) {
        if (debug) {
            Log.v(tag, message);
        }
    }

    /**
     * Converts dp to pixels, rounding to nearest: at density 2.0, 10dp gives 10*2+0.5=20.5, cast
     * down to 20; at density 1.5, 10dp gives 15.5, so 15.
     */
    private int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * True when the app was built debuggable, read from the FLAG_DEBUGGABLE bit of its
     * ApplicationInfo.
     */
    private boolean isDebug(Context context) {
        ApplicationInfo info = context.getApplicationInfo();
        return (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }


    /**
     * Requires an active network that reports available, then looks for at least one non-VPN
     * network in CONNECTED state; a device whose only connected network is a VPN therefore returns
     * false. Any exception is printed and also yields false.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private static boolean isNetworkAvailable(Context context) {
        try {
            // The service result is cast to ConnectivityManager; a null result ends the check with
            // false.
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(StringDecoder.decode(new byte[]{}, ""));
            if (connectivityManager == null) {
                return false;
            } else {
                NetworkInfo info = null;
                info = connectivityManager.getActiveNetworkInfo();
                if (info == null) {
                    return false;
                }
                if (!info.isAvailable()) {
                    return false;
                }
            }
            // getAllNetworks needs API 21; older devices fall back to scanning getAllNetworkInfo
            // for any connected entry.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Network[] networks = connectivityManager.getAllNetworks();
                for (Network network : networks) {
                    NetworkInfo nwInfo = connectivityManager.getNetworkInfo(network);
                    if (nwInfo != null) {
                        // VPN entries are skipped, so a VPN on its own never counts as
                        // connectivity.
                        if (nwInfo.getType() == ConnectivityManager.TYPE_VPN) {
                            continue;
                        }
                        if (nwInfo.getState().equals(NetworkInfo.State.CONNECTED)) {
                            return true;
                        }
                    }
                }
            } else {
                NetworkInfo infos[] = connectivityManager.getAllNetworkInfo();
                if (infos == null) {
                    return false;
                }
                for (NetworkInfo network : infos) {
                    if (network.isConnected()) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // null or zeros, no networks.
        return false;
    }


    /**
     * Chooses between one shared interactive view and one view per placement; initialize passes
     * false. It also recomputes margin from 10dp using mContext, so mContext must be set before
     * this runs.
     */
    private void setUseMultipleViews(boolean use) {
        this.useMultipleViews = use;
        this.margin = dip2px(mContext, 10);
    }



    /**
     * Single-view mode: builds the container and one ad view on first use, repositions the view on
     * each call, and asks it for an ad only when it was just created, its container was hidden, or
     * reload is false. With reload true and the view already visible, only the position changes
     * and the current ad stays.
     */
    private void showInteractiveAdView(final String placement, int width, int height ,int x, int y, boolean reload) {
        boolean showAds = !reload;

        if (container == null) {
            container = new FrameLayout(mActivity);
            container.setBackgroundColor(Color.TRANSPARENT);
            FrameLayout.LayoutParams containerParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            // addContentView stacks the container above the activity's existing layout at full
            // size, so x and y are offsets within the whole content area.
            mActivity.addContentView(container, containerParams);

            ViewGroup.LayoutParams adParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            interactiveAdView = new InteractiveAdView(mActivity);
            container.addView(interactiveAdView, adParams);
            showAds = true;
        }

        // hideInteractiveAd hides this container in single-view mode, so becoming visible again
        // always requests a fresh ad.
        if (container.getVisibility() != View.VISIBLE) {
            container.setVisibility(View.VISIBLE);
            showAds = true;
        }

        interactiveAdView.setX(x);
        interactiveAdView.setY(y);

        if (showAds) {
            interactiveAdView.showAd(width, height, false, placement);
        }
    }

    /**
     * Multi-view mode: keeps one ad view per key inside the shared container, with the key also
     * passed to showAd as the placement. reuse plays the same role as reload in single-view mode:
     * true skips showAd for an existing visible view.
     */
    private void showInteractiveAdViewWithKey(String key, int width, int height, int x, int y, boolean reuse) {

        if (interactiveAdViews == null) {
            interactiveAdViews = new HashMap<>();
        }

        if (container == null) {
            container = new FrameLayout(mActivity);
            container.setBackgroundColor(Color.TRANSPARENT);
            FrameLayout.LayoutParams containerParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            mActivity.addContentView(container, containerParams);
        }

        // A local view that shadows the single-view field; a key not yet in the map leaves it
        // null, so a new view is created and stored under that key.
        InteractiveAdView interactiveAdView = null;
        if (interactiveAdViews.containsKey(key)) {
            interactiveAdView = interactiveAdViews.get(key);
        }

        boolean showAds = !reuse;

        if (interactiveAdView == null) {
            interactiveAdView = new InteractiveAdView(mActivity);
            ViewGroup.LayoutParams adParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);

            container.addView(interactiveAdView, adParams);
            interactiveAdViews.put(key, interactiveAdView);
            showAds = true;
        }

        // hideInteractiveAd sets only this keyed view to GONE, so other keyed views stay on screen
        // and showing this one again requests a fresh ad.
        if (interactiveAdView.getVisibility() != View.VISIBLE) {
            interactiveAdView.setVisibility(View.VISIBLE);
            showAds = true;
        }

        interactiveAdView.setX(x);
        interactiveAdView.setY(y);

        if (showAds) {
            interactiveAdView.showAd(width, height, false, key);
        }
    }



    /**
     * Stores the application context and debug flag, then starts the SDK only when appKey is
     * non-empty and differs from the decoded comparison value; otherwise initialized stays false
     * and every gated method returns early.
     */
    public void initialize(Application context, String appKey, String appSecret, String unitId) {

        this.mContext = context;
        debug = isDebug(context);

        if (!TextUtils.isEmpty(appKey) && !TextUtils.equals(appKey, StringDecoder.decode(new byte[]{}, ""))) {

            setAdUnitId(unitId);
            setUseMultipleViews(false);

            AdFlySdk.initialize(context, new SdkConfiguration.Builder()
                    .appKey(appKey)
                    .appSecret(appSecret)
                    .build(), new SdkInitializationListener() {
                @Override
                public void onInitializationFinished() {
                    Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
                    initialized = true;
                    // Posting runs the first load on the main looper, the same thread that runs
                    // the loading timeout.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            loadRewardedAd();
                        }
                    });
                }
            });
        }
    }


    /**
     * Must be called before showInteractiveAd, which returns without effect while no activity is
     * set.
     */
    public void init(Activity activity){
        if (this.mActivity != activity) {
            // the views belong to the old activity: the next show makes them in the new one
            container = null;
            interactiveAdView = null;
            interactiveAdViews = null;
        }
        this.mActivity = activity;
    }

    private Activity getActivity(){
        return this.mActivity;
    }


    /**
     * Does nothing until init has supplied an activity and SDK initialization has finished;
     * exceptions from view creation or the SDK are printed, not thrown. reload is forwarded as the
     * reload or reuse flag of the active mode.
     */
    public void showInteractiveAd(String placementId, int width, int height, int x, int y, boolean reload){
        if(getActivity() == null){
            return;
        }
        Log.v(TAG, StringDecoder.decode(new byte[]{}, "")+placementId);
        try{
            if(!initialized){
                return;
            }

            if (useMultipleViews) {
                showInteractiveAdViewWithKey(placementId, width, height, x, y, reload);
            } else {
                showInteractiveAdView(placementId, width, height, x, y, reload);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }



    /**
     * Hides rather than removes: single-view mode hides the whole container, multi-view mode hides
     * only the view stored under placementId, and an unknown id is ignored.
     */
    public void hideInteractiveAd(String placementId){
        Log.v(TAG, StringDecoder.decode(new byte[]{}, "")+placementId);
        try{
            if(!initialized){
                return;
            }
            if (useMultipleViews) {
                if (interactiveAdViews != null && interactiveAdViews.containsKey(placementId)) {
                    InteractiveAdView v = interactiveAdViews.get(placementId);
                    v.setVisibility(View.GONE);
                }
            } else {
                if (container != null) {
                    container.setVisibility(View.GONE);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Created on the first permitted load for adUnitId and reused afterwards, together with its
     * listener.
     */
    private RewardedVideoAd rewardedVideoAd;

    private RewardedVideoCallback rewardedVideoCallback;

    private boolean loading = false; // avoid too much load call
    private boolean showing = false; // showing is true when ad onAdShowed and false when closed

    /**
     * Main-looper handler for the 8-second loading timeout and the post-initialization load.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Clears loading when a load gets no callback within the timeout, so a later load can start.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            loading = false;
        }
    };

    private String adUnitId = null; // rewarded video id
    private void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /**
     * Called on load success, load failure and show error: clears the flag and cancels the pending
     * timeout so it cannot clear the flag of a later load.
     */
    private void resetLoading() {
        try {
            loading = false;
            mHandler.removeCallbacks(runnable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // do not check showing
    public boolean isRewardedAdReady() {

        // A null ad means no load has been started yet.
        return (rewardedVideoAd != null) && rewardedVideoAd.isReady();
    }

    /**
     * Starts a load only when every guard passes, in this order: SDK initialized, unit id set, no
     * load in flight, network available, no ad on screen. Each failed guard returns silently, so
     * callers such as canShowRewardedAd cannot tell whether a load began.
     */
    private void loadRewardedAd() {
        if (!initialized) {
            return;
        }

        if (TextUtils.isEmpty(adUnitId)) {
            return;
        }
        if (loading) {
            return;
        }

        if(!isNetworkAvailable(mContext)){
            return;
        }

        if (showing) {
            return;
        }

        // The listener is attached once here; a later unit id given to initialize does not replace
        // this instance.
        if (rewardedVideoAd == null) {
            rewardedVideoAd = RewardedVideoAd.getInstance(adUnitId);
            rewardedVideoAd.setRewardedVideoListener(new RewardedVideoListener() {
                @Override
                public void onRewardedAdLoadSuccess(AdflyAd ad) {
                    Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
                    resetLoading();
                    if (rewardedVideoCallback != null) {
                        rewardedVideoCallback.onRewardedAdLoadSuccess(ad);
                    }
                }

                @Override
                public void onRewardedAdLoadFailure(AdflyAd ad, AdError error) {
                    Log.v(TAG, StringDecoder.decode(new byte[]{}, "")+error.toString());
                    resetLoading();
                    if (rewardedVideoCallback != null) {
                        rewardedVideoCallback.onRewardedAdLoadFailure(ad, error);
                    }

                }

                @Override
                public void onRewardedAdShowed(AdflyAd ad) {
                    logDebug(TAG, StringDecoder.decode(new byte[]{}, ""));
                    // While showing is true, loadRewardedAd refuses to start, so no new load
                    // overlaps the ad on screen.
                    showing = true;
                    loading = false;
                    logEventDoubleWithParams(
                            StringDecoder.decode(new byte[]{}, ""),
                            StringDecoder.decode(new byte[]{}, ""), ad.getUnitId(), StringDecoder.decode(new byte[]{}, ""),
                            StringDecoder.decode(new byte[]{}, ""),
                            0.0, "", "", StringDecoder.decode(new byte[]{}, ""), ad.getUnitId());

                    if (rewardedVideoCallback != null) {
                        rewardedVideoCallback.onRewardedAdShowed(ad);
                    }
                }

                @Override
                public void onRewardedAdShowError(AdflyAd ad, AdError error) {
                    logDebug(TAG, StringDecoder.decode(new byte[]{}, "")+error);
                    // A failed show clears both flags, so the next load attempt is allowed.
                    resetLoading();
                    showing = false;
                    if (rewardedVideoCallback != null) {
                        rewardedVideoCallback.onRewardedAdShowError(ad, error);
                    }
                }

                @Override
                public void onRewardedAdCompleted(AdflyAd ad) {
                    logDebug(TAG, StringDecoder.decode(new byte[]{}, ""));
                    logEventDoubleWithParams(
                            StringDecoder.decode(new byte[]{}, ""),
                            StringDecoder.decode(new byte[]{}, ""),
                            ad.getUnitId(), StringDecoder.decode(new byte[]{}, ""),
                            StringDecoder.decode(new byte[]{}, ""), 0.0,
                                    "",
                                    "", StringDecoder.decode(new byte[]{}, ""), ad.getUnitId());

                    if (rewardedVideoCallback != null) {
                        rewardedVideoCallback.onRewardedAdCompleted(ad);
                    }
                }

                @Override
                public void onRewardedAdClosed(AdflyAd ad) {
                    logDebug(TAG, StringDecoder.decode(new byte[]{}, ""));
                    // Clearing showing first is needed because the loadRewardedAd call below
                    // returns early while an ad is showing.
                    showing = false;
                    logEventDoubleWithParams(StringDecoder.decode(new byte[]{}, ""),
                            StringDecoder.decode(new byte[]{}, ""), ad.getUnitId(),
                            StringDecoder.decode(new byte[]{}, ""),
                            StringDecoder.decode(new byte[]{}, ""), 0.0, "", "", StringDecoder.decode(new byte[]{}, ""), ad.getUnitId());

                    if (rewardedVideoCallback != null) {
                        rewardedVideoCallback.onRewardedAdClosed(ad);
                    }

                    // start to load next
                    loading = false;
                    loadRewardedAd();
                }

                @Override
                public void onRewardedAdClick(AdflyAd ad) {
                    logDebug(TAG, StringDecoder.decode(new byte[]{}, ""));
                    logEventDoubleWithParams(StringDecoder.decode(new byte[]{}, ""),
                            StringDecoder.decode(new byte[]{}, ""), ad.getUnitId(),
                            StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""),
                            0.0, "", "", StringDecoder.decode(new byte[]{}, ""), ad.getUnitId());
                    if (rewardedVideoCallback != null) {
                        rewardedVideoCallback.onRewardedAdClick(ad);
                    }
                }
            });
        }


        // Marks the load in flight; the runnable posted below clears it after the timeout if no
        // load callback arrives first.
        showing = false;
        loading = true;
        rewardedVideoAd.loadAd();

        // 8 * 1000L gives an 8000 ms timeout; resetLoading removes it when the SDK answers sooner.
        mHandler.postDelayed(runnable, 8 * 1000L);

        logDebug(TAG, StringDecoder.decode(new byte[]{}, ""));

    }

    public void setRewardedVideoCallback(RewardedVideoCallback rewardedVideoCallback) {
        this.rewardedVideoCallback = rewardedVideoCallback;
    }


    /**
     * Reports readiness now; when not ready it also tries to start a load, so a later call may
     * return true.
     */
    public boolean canShowRewardedAd(){
        if (isRewardedAdReady()) {
            return true;
        } else {
            loadRewardedAd();
            return false;
        }
    }

    /**
     * Does nothing when no ad is ready; the SDK listener then drives the showing flag, analytics
     * and the reload after close.
     */
    public void showRewardedAd() {

        if (isRewardedAdReady()) {
            rewardedVideoAd.show();
        }
    }

    /**
     * Forwards all ten arguments unchanged to AnalyticsFacade.
     */
    private void logEventDoubleWithParams(String eventName, String category, String unitId, String source, String label,
            double value, String currency, String detail, String network, String placementId) {
        AnalyticsFacade.logEventDoubleWithParams(eventName, category, unitId, source, label, value, currency, detail,
                network, placementId);
    }
}
