/*
 * Wraps the FlatAdSDK interactive ad view as a process-wide singleton that places ads by id over
 * an activity. Callers must run initSdk with credentials and init with an activity; showAd and
 * hideAd then do nothing until the SDK's asynchronous init success sets initialized. showAd builds
 * one InteractiveView per id, caches it in adViews, adds it to a shared full-screen overlay and
 * relays its events to the single InteractiveListener. hideAd only detaches a cached view, so
 * showing it again re-adds it and loads a fresh ad.
 */
package ads.interactive;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import analytics.AnalyticsFacade;

import com.torrono.sdk.FlatAdSDK;
import com.torrono.sdk.callback.InitListener;
import com.torrono.sdk.callback.InteractiveAdListener;
import com.torrono.sdk.statics.ErrorCode;
import com.torrono.sdk.ui.view.InteractiveView;

import java.util.HashMap;
import java.util.Map;

public class TorroNoSdk {
    private static String TAG = Strings.StringDecoder.decode(new byte[]{}, "");
    /**
     * Created lazily by getInstance on its first call and then shared by every caller.
     */
    private static TorroNoSdk instance = null;
    /**
     * Set only inside the init success callback, so it stays false while FlatAdSDK.initialize is
     * still pending or after it fails.
     */
    private boolean initialized = false;
    private boolean debug = false;


    private Context mContext = null;
    private Activity mActivity = null;

    /**
     * Cache of views by ad unit id, created in initSdk before initialization starts, so it is
     * non-null whenever initialized is true.
     */
    private Map<String, InteractiveView> adViews = null;
    private InteractiveListener listener = null;
    /**
     * One transparent overlay shared by all ads, created on the first showAd and then reused.
     */
    private FrameLayout adContainer = null;

    public static TorroNoSdk getInstance() {
        if (instance == null) {
            instance = new TorroNoSdk();
        }
        return instance;
    }

    private TorroNoSdk() {
    }

    private void logDebug(String tag, String message) {
        if (debug)
            Log.v(tag, message);
    }

    /**
     * True when the bit with value 2 is set in the application's flags; the result is stored in
     * debug, which gates logDebug.
     */
    private boolean isDebug(Context context) {
        return (context.getApplicationInfo().flags & 2) != 0;
    }

    private Activity getActivity() {
        return mActivity;
    }

    public void initSdk(Application application, String clientId, String clientSecret) {
        // The context and debug flag are stored before the initialized check, so a repeated call
        // still refreshes them.
        mContext = application;
        debug = isDebug(application);

        if (initialized) {
            return;
        }

        // Returns without starting the SDK if either credential is empty or clientId equals a
        // fixed decoded value.
        if (TextUtils.isEmpty(clientId) || TextUtils.isEmpty(clientSecret) || TextUtils.equals(clientId, Strings.StringDecoder.decode(new byte[]{}, ""))) {
            return;
        }

        if (adViews == null) {
            adViews = new HashMap<String, InteractiveView>();
        }

        // Initialization completes asynchronously; initialized flips only in onSuccess, and
        // onFailure just logs the code and message.
        FlatAdSDK.initialize(application, clientId, clientSecret, new InitListener() {
            @Override
            public void onSuccess() {
                Log.v(TAG, Strings.StringDecoder.decode(new byte[]{}, ""));
                initialized = true;
            }

            @Override
            public void onFailure(int code, String msg) {
                Log.v(TAG, Strings.StringDecoder.decode(new byte[]{}, "") + code + " " + msg);
            }
        });
    }

    /**
     * Stores the activity that showAd uses to build views and the overlay; without it showAd
     * returns at once.
     */
    public void init(Activity activity){
        mActivity = activity;
    }

    public void setListener(InteractiveListener listener) {
        this.listener = listener;
    }

    /**
     * Width and height apply only when the view is attached; for a view already on screen, only x
     * and y change.
     */
    public void showAd(final String strAdsId, int width, int height, int x, int y) {
        if (getActivity() == null) {
            return;
        }

        if(!initialized) {
            return;
        }

        Log.v(TAG, Strings.StringDecoder.decode(new byte[]{}, "") + strAdsId);

        try {
            if(adContainer == null) {
                adContainer = new FrameLayout(getActivity());
                adContainer.setBackgroundColor(Color.TRANSPARENT);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                // addContentView places the overlay above the activity's existing content, filling
                // the window.
                mActivity.addContentView(adContainer, params);
            }

            InteractiveView interactiveView = adViews.get(strAdsId);
            // The listener is built once per id and captures placementId, so every event reaches
            // the current listener with that id.
            if (interactiveView == null) {
                interactiveView = new InteractiveView(getActivity());
                adViews.put(strAdsId, interactiveView);
                interactiveView.setAdUnitId(strAdsId);
                final String placementId = strAdsId;
                interactiveView.setAdListener(new InteractiveAdListener() {
                    @Override
                    public void onAdLoadSuc() {

                        Log.v(TAG, Strings.StringDecoder.decode(new byte[]{}, ""));
                        if (listener != null) {
                            listener.onAdLoadSuccess(placementId);
                        }

                    }

                    @Override
                    public void onAdLoadFail(ErrorCode error) {
                        Log.v(TAG, Strings.StringDecoder.decode(new byte[]{}, "") + error.getMsg());
                        if (listener != null) {
                            listener.onAdLoadFail(error, placementId);
                        }
                    }

                    @Override
                    public void onAdExposure() {
                        Log.v(TAG, Strings.StringDecoder.decode(new byte[]{}, ""));
                        if (listener != null) {
                            listener.onAdExposure(placementId);
                        }
                    }

                    @Override
                    public void onAdClick() {
                        Log.v(TAG, Strings.StringDecoder.decode(new byte[]{}, ""));
                        // A click sends two analytics events before the listener hears it, each
                        // with amount 0 and empty fifth and sixth extra slots.
                        reportEvent(Strings.StringDecoder.decode(new byte[]{}, ""), Strings.StringDecoder.decode(new byte[]{}, ""), placementId, Strings.StringDecoder.decode(new byte[]{}, ""), Strings.StringDecoder.decode(new byte[]{}, "") , 0, "", "", Strings.StringDecoder.decode(new byte[]{}, ""), placementId);
                        reportEvent(Strings.StringDecoder.decode(new byte[]{}, ""), Strings.StringDecoder.decode(new byte[]{}, ""), placementId, Strings.StringDecoder.decode(new byte[]{}, ""), Strings.StringDecoder.decode(new byte[]{}, "") , 0, "", "", Strings.StringDecoder.decode(new byte[]{}, ""), placementId);
                        if (listener != null) {
                            listener.onAdClick(placementId);
                        }
                    }

                    @Override
                    public void onAdClose() {
                        Log.v(TAG, Strings.StringDecoder.decode(new byte[]{}, ""));
                        if (listener != null) {
                            listener.onAdClose(placementId);
                        }
                    }
                });
            }

            // A detached view is sized, positioned, added and loaded; e.g. showAd("p", 300, 250,
            // 10, 20) attaches a 300 by 250 view at (10, 20) and loads an ad, and a later
            // showAd("p", 0, 0, 50, 60) only moves it to (50, 60).
            if(interactiveView.getParent() == null) {
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
                interactiveView.setX(x);
                interactiveView.setY(y);
                adContainer.addView(interactiveView, params);

                // Loading runs on every attach, so a show after hideAd fetches a new ad.
                interactiveView.loadAd();
            } else {
                // Already attached: only move it to the new position
                interactiveView.setX(x);
                interactiveView.setY(y);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Logs the id even before initialization, then detaches the view from whatever parent holds it
     * but keeps it cached for a later showAd.
     */
    public void hideAd(final String strAdsId) {
        Log.v(TAG, Strings.StringDecoder.decode(new byte[]{}, "") + strAdsId);
        if(!initialized) {
            return;
        }

        try {
            InteractiveView interactiveView = adViews.get(strAdsId);
            if (interactiveView != null) {
                if(interactiveView.getParent() != null) {
                    ((ViewGroup)(interactiveView.getParent())).removeView(interactiveView);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes all ten arguments unchanged and in the same order to the analytics facade.
     */
    private void reportEvent(String userId, String eventType, String placementId, String eventName, String extraIdentifier, double extraAmount, String extraKey0, String extraKey1, String extraKey2, String extraKey3) {
        AnalyticsFacade.logEventDoubleWithParams(userId, eventType, placementId, eventName, extraIdentifier, extraAmount, extraKey0, extraKey1, extraKey2, extraKey3);
    }
}
