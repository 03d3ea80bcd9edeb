/*
 * Holds one process-wide reference to the current Activity and passes Android activity lifecycle
 * callbacks on to other components. init stores the activity and installs the event reporter on
 * EventRelay. It then marks the holder initialized, the flag EventRelay.flushPending checks, and
 * sets up ads in the given frame. The lifecycle methods forward to LibForward and, when the
 * net-opt feature switch is on, to NetOptCtrl. Resume and pause toggle AppState.inForeground.
 */
package ads.bridge;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ads.AdsManager;

import com.appsflyer.AppState;
import com.appsflyer.FeatureSwitches;
import com.appsflyer.netopt.netopt.NetOptCtrl;

import Strings.StringDecoder;
import tracking.LibForward;
import utils.OverlayHelper;

public class CurrentActivityHolder {
    /**
     * Created eagerly; with the private constructor, getInstance is the only way to reach it.
     */
    private static CurrentActivityHolder instance = new CurrentActivityHolder();
    public android.app.Activity activity;
    /**
     * Set only by init; while it is false, EventRelay.flushPending sends an error instead of
     * flushing.
     */
    public boolean initialized = false;

    /**
     * Guards the one-time overlay attach in onActivityResumed and is never reset, so resumes of
     * any later activity skip the attach.
     */
    private boolean viewAttached = false;
    public boolean adShown = false;
    public boolean appsFlyerNetworkGot = false;

    private CurrentActivityHolder() {
        activity = null;
    };

    public static CurrentActivityHolder getInstance() {
        return instance;
    };

    public Activity getActivity() {
        return activity;
    }


    /**
     * The reporter is installed before the flag is set and before ads setup, so anything sent
     * through EventRelay from here on, including during setupAds, reaches it rather than the
     * logging default.
     */
    public void init(android.app.Activity activity, EventListener reporter, android.view.ViewGroup adFrame) {
        EventRelay.getInstance().setDelegate(reporter);
        this.activity = activity;
        initialized = true;

        AdsManager.getInstance().setupAds(activity, adFrame);
    }


    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
        LibForward.getInstance().onActivityCreated(activity, savedInstanceState);
    }

    public void onActivityStarted(@NonNull Activity activity) {
        if (FeatureSwitches.netOptEnabled()) {
            NetOptCtrl.getInstance().onActivityStarted(activity);
        }
    }

    public void onActivityResumed(@NonNull Activity activity) {
        // Cleared again in onActivityPaused, so it is true only between a resume and the next
        // pause.
        AppState.inForeground = true;
        Log.v(StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, "") +
                        activity.getClass().getSimpleName());


        // attach to the content view only on the first resume
        if (!viewAttached) {
            try {
                OverlayHelper.getInstance().attach(activity, (android.view.ViewGroup) activity.getWindow().getDecorView().findViewById(android.R.id.content));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Set even when attach throws, so a failed attach is not retried on later resumes.
            viewAttached = true;
        }

        LibForward.getInstance().onActivityResumed(activity);
        if (FeatureSwitches.netOptEnabled()) {
            NetOptCtrl.getInstance().onActivityResumed(activity);
        }
    }

    public void onActivityPaused(@NonNull Activity activity) {
        AppState.inForeground = false;
        LibForward.getInstance().onActivityPaused(activity);
    }

    /**
     * Stop events are accepted but forwarded nowhere.
     */
    public void onActivityStopped(@NonNull Activity activity) {
    }

    public void onActivityDestroyed(@NonNull Activity activity) {
        LibForward.getInstance().onActivityDestroyed(activity);

        if (FeatureSwitches.netOptEnabled()) {
            NetOptCtrl.getInstance().onActivityDestroyed(activity);
        }
    }

    /**
     * Only NetOptCtrl sees activity results, and only while its feature switch is enabled.
     */
    public void onActivityResult(@NonNull Activity activity, int requestCode, int resultCode, Intent data) {
        if (FeatureSwitches.netOptEnabled()) {
            NetOptCtrl.getInstance().onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    public interface EventCallback {
        void onEvent(String event, String args);
    }

}
