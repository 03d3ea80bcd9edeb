/*
 * Fetches the app's install referrer from the Google Play Install Referrer service. When a
 * non-empty referrer comes back, it logs selected query fields, reports it to analytics, persists
 * it and passes it to the registered listener. init opens a connection, and the setup callback
 * reads the details and ends that connection. The disconnect callback reconnects, first at once
 * and later on a three-minute delay. The retry counter and the received flag are static, so every
 * init call on the single instance shares them. getInstallReferrer and reprocessStoredReferrer
 * work only from the persisted value.
 */
package referrer;

import util.CommonUtil;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import analytics.AnalyticsFacade;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;
import com.appsflyer.AppState;
import com.umeng.analytics.MobclickAgent;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ReferrerManager
{
    public static String TAG = "";

    static {
        TAG = Strings.StringDecoder.decode(new byte[]{}, "");
    }

    public static ReferrerManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * The JVM creates INSTANCE only when getInstance first touches this holder class, and does so
     * exactly once and thread-safely, so no locking is needed.
     */
    private static class InstanceHolder {
        private static final ReferrerManager INSTANCE = new ReferrerManager();
    }

    private ReferrerListener listener;
    private InstallReferrerClient installReferrerClient;

    /**
     * These are static, so they persist across init calls and are shared by every connection
     * attempt. referrerReceived becomes true only after a non-empty referrer has been stored.
     */
    private static boolean referrerReceived = false;
    private static int retryCount = 0;

    private ReferrerManager() {
    }

    /**
     * This handler is created when the class loads and is bound to that thread's looper. It
     * carries the delayed reconnects.
     */
    private static final Handler handler = new Handler();
    /**
     * Kept so the same delayed task can be reused and cancelled with removeCallbacks when the
     * retries run out.
     */
    private Runnable runnable = null;

    public void init(final Context context) {
        // In restricted mode nothing is connected and no retry is scheduled, so this call never
        // fetches the referrer.
        if (context.isRestricted()) {
            // Checks whether the context is currently executing in a restricted mode.
            return;
        }

        // Initialize the InstallReferrerClient
        installReferrerClient = InstallReferrerClient.newBuilder(context.getApplicationContext()).build();
        // Establish connection to the Google Play Install Referrer service
        installReferrerClient.startConnection(new InstallReferrerStateListener() {
            @Override
            public void onInstallReferrerSetupFinished(int responseCode) {
                switch (responseCode) {
                    case InstallReferrerClient.InstallReferrerResponse.OK:
                        // Connection established
                        Log.v(Strings.StringDecoder.decode(new byte[]{}, ""), Strings.StringDecoder.decode(new byte[]{}, ""));

                        // Any exception from reading the details is caught and printed below,
                        // leaving referrerReceived unchanged, and the connection is still ended
                        // after the switch.
                        try {
                            // You can now make a request to the Google Play Install Referrer service
                            ReferrerDetails referrerDetails = installReferrerClient.getInstallReferrer();
                            // Installation Begin timestamp, in seconds (Unix Time)
                            long installBeginTimestampSeconds = referrerDetails.getInstallBeginTimestampSeconds();
                            // Referrer click timestamp in seconds (Unix Time)
                            long referrerClickTimestampSeconds = referrerDetails.getReferrerClickTimestampSeconds();
                            // The referrer is read only when the service reports a non-zero
                            // install-begin or click time. If both are zero, nothing is stored and
                            // referrerReceived stays false.
                            if (installBeginTimestampSeconds > 0 || referrerClickTimestampSeconds > 0) {
                                // Gets the referrer string.
                                String installReferrer = referrerDetails.getInstallReferrer();
                                Log.v(Strings.StringDecoder.decode(new byte[]{}, ""), Strings.StringDecoder.decode(new byte[]{}, "") + installReferrer);
                                // Make sure parameters are available.
                                if (!TextUtils.isEmpty(installReferrer)) {
                                    storeReferrer(context.getApplicationContext(), installReferrer);
                                    referrerReceived = true;
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE:
                        // Connection couldn't be established
                        Log.v(Strings.StringDecoder.decode(new byte[]{}, ""), Strings.StringDecoder.decode(new byte[]{}, ""));
                        break;
                    case InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED:
                        // API not available in the current Play Store app
                        Log.v(Strings.StringDecoder.decode(new byte[]{}, ""), Strings.StringDecoder.decode(new byte[]{}, ""));
                        break;
                }

                // This runs after every response code, including ones not matched above, so each
                // setup result closes the connection. A later init builds a fresh client in place
                // of this one.
                if (installReferrerClient != null) {
                    installReferrerClient.endConnection();
                }
            }

            @Override
            public void onInstallReferrerServiceDisconnected() {
                // Try to restart the connection on the next request to
                // Google Play by calling the startConnection() method.
                Log.v(Strings.StringDecoder.decode(new byte[]{}, ""), Strings.StringDecoder.decode(new byte[]{}, ""));

                if (installReferrerClient != null) {
                    installReferrerClient.endConnection();
                }

                // Tracing from retryCount 0, the first 100 disconnects reconnect at once, raising
                // the count to 100. After that, or once a referrer has been received, each
                // disconnect raises the count and posts a reconnect 180000 ms later. When the
                // count reaches 120, any pending task is cancelled and retrying stops. With no
                // referrer, that makes 100 immediate and 19 delayed retries.
                if (!referrerReceived && retryCount < 100) {
                    retryCount++;
                    init(context.getApplicationContext());
                } else {
                    retryCount++;
                    if (retryCount >= 120) {
                        // Stop countdown
                        if (runnable != null) {
                            handler.removeCallbacks(runnable);
                            runnable = null;
                        }
                        return;
                    }
                    // Retry every 3 minutes until the retry limit is reached
                    // Create a new Runnable with a delay or reuse the existing one
                    if (runnable == null) {
                        runnable = new Runnable() {
                            @Override
                            public void run() {
                                // Execute the operations after a delay of 3 minutes
                                init(context.getApplicationContext());
                            }
                        };
                    }
                    // Execute the operations after a delay of 3 minutes
                    handler.postDelayed(runnable, 3 * 60 * 1000);
                }
            }
        });
    }

    /**
     * Only one listener is kept, so a later call replaces it and null stops notifications.
     * storeReferrer calls it, but reprocessStoredReferrer does not.
     */
    public void setListener(ReferrerListener listener) {
        this.listener = listener;
    }

    // Returns the stored install referrer string
    public String getInstallReferrer() {
        // Reads the persisted value through AppState's context and returns the empty default when
        // nothing has been stored yet.
        String value = CommonUtil.getByKey(AppState.getContext(), Strings.StringDecoder.decode(new byte[]{}, ""), "");

        return value;
    }

    /**
     * Re-sends only the tracking event for a persisted referrer. It skips the parameter logging,
     * the MobclickAgent event and the listener, and does nothing when the stored value is empty.
     */
    public void reprocessStoredReferrer() {
        String referrer = getInstallReferrer();
        if (!TextUtils.isEmpty(referrer)) {
            trackReferrer(referrer);
        }
    }

    private void trackReferrer(String referrer) {
        // Failures from the analytics call are printed and swallowed so that storeReferrer still
        // goes on to persist and notify.
        try {
            AnalyticsFacade.logCustomEvent(Strings.StringDecoder.decode(new byte[]{}, ""), referrer);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void storeReferrer(final Context context, String referrer) {
        // The steps run in this order: parameter logging, whose failures are ignored so they
        // cannot block the rest, then the tracking event, then persisting, then the listener. The
        // value is therefore saved before the listener runs.
        try {
            // Log Matched Parameters
            logReferrerParams(context, referrer);
        } catch (Exception e) {
            e.printStackTrace();
        }

        trackReferrer(referrer);

        CommonUtil.putAndCommitKey(context, Strings.StringDecoder.decode(new byte[]{}, ""), referrer);

        if (listener != null) {
            listener.onReferrerReceived(referrer);
        }
    }


    private void logReferrerParams(Context context, String referrer) {
        // Traverse Parameters
        Uri uri = Uri.parse(Strings.StringDecoder.decode(new byte[]{}, "") + context.getPackageName() + Strings.StringDecoder.decode(new byte[]{}, "") + referrer);
        List<String> keys = Arrays.asList(
                Strings.StringDecoder.decode(new byte[]{}, ""),
                Strings.StringDecoder.decode(new byte[]{}, ""),
                Strings.StringDecoder.decode(new byte[]{}, ""),
                Strings.StringDecoder.decode(new byte[]{}, ""),
                Strings.StringDecoder.decode(new byte[]{}, "")
        );
        // A LinkedHashMap keeps the order of the key list, so the log lines and the event follow
        // it. For example, if only the second and fourth keys carry values, the map holds just
        // those two, in that order.
        Map<String, String> mapBundle = new LinkedHashMap<>();
        for (String key : keys) {
            copyQueryParam(uri, key, mapBundle);
        }

        // Log the collected parameters
        for (Map.Entry<String, String> entry : mapBundle.entrySet()) {
            Log.v(TAG, Strings.StringDecoder.decode(new byte[]{}, "") + entry.getKey() + Strings.StringDecoder.decode(new byte[]{}, "") + entry.getValue());
        }

        // Report the parameters as an event
        MobclickAgent.onEvent(context, Strings.StringDecoder.decode(new byte[]{}, ""), mapBundle);
    }

    // Copy parameters
    private void copyQueryParam(Uri uri, String key, Map<String, String> map) {
        // getQueryParameter returns null for an absent key and the first value when a key repeats.
        // TextUtils.isEmpty treats null and empty alike, so absent or blank parameters are left
        // out of the map.
        String val = uri.getQueryParameter(key);
        if (TextUtils.isEmpty(val)) {
            return;
        }
        map.put(key, val);
    }


}
