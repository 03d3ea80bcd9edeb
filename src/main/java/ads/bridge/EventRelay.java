package ads.bridge;

import android.text.TextUtils;
import android.util.Log;

import sylaNor.AnalyticsFacade;

import com.appsflyer.YSd3qrC_qcat_2;
import com.appsflyer.jalleNix_2;
import com.appsflyer.jallaVik_2;

import java.util.List;

import strings.StringDecoder;
import tracking.LibForward;

public class EventRelay implements EventListener {

    private final String TAG = StringDecoder.decode(
            new byte[]{}, "");

    private static EventRelay instance = new EventRelay();
    private EventListener delegate;

    private final PendingState pending = new PendingState();

    /**
     * Returns the shared instance.
     */
    public static EventRelay getInstance() {

        return instance;
    }

    // Don't instantiate yourself. Use EventRelay.getInstance()
    private EventRelay() {

        // Log-only reporter until CurrentActivityHolder.init() supplies
        // the real one.
        delegate = new LoggingEventReporter();
    }

    public void setDelegate(EventListener eventlistener) {
        delegate = eventlistener;
    }

    @Override
    public void startSession() {
        delegate.startSession();
    }

    @Override
    public void sendError(String errorMessage) {
        delegate.sendError(errorMessage);
    }

    @Override
    public boolean sendConsent(boolean newConsent) {
        pending.pendingConsent = newConsent;
        return delegate.sendConsent(newConsent);
    }

    @Override
    public boolean sendUserId(String newUserId) {
        pending.pendingUserId = newUserId;
        return delegate.sendUserId(newUserId);
    }

    @Override
    public void sendEvent(String jsonPayload) {
        delegate.sendEvent(jsonPayload);
    }

    @Override
    public void onRewardedVideoAdClosed(String placement) {
        delegate.onRewardedVideoAdClosed(placement);
    }

    @Override
    public void sendRewardedEvent(String placement) {
        delegate.sendRewardedEvent(placement);
    }

    @Override
    public void sendAdEvent(String adPlacement) {
        delegate.sendAdEvent(adPlacement);
    }

    @Override
    public void onInterstitialAdClicked(String placement) {
        delegate.onInterstitialAdClicked(placement);
    }

    @Override
    public void sendInterstitialEvent(String placement) {
        delegate.sendInterstitialEvent(placement);
    }
    @Override
    public void sendBannerEvent(String s) {
        delegate.sendBannerEvent(s);
    }

    @Override
    public void sendInstallEvent(String s) {
        delegate.sendInstallEvent(s);
    }

    @Override
    public void sendLaunchEvent(String s) {
        delegate.sendLaunchEvent(s);
    }

    @Override
    public void sendSessionEvent(String s) {
        delegate.sendSessionEvent(s);
    }

    /**
     * Forwards to the delegate; a payload it rejects is kept so that
     * flushPending() can retry it.
     */
    @Override
    public boolean sendInstallBatch(List<jalleNix_2> newInstalls) {
        if (!delegate.sendInstallBatch(newInstalls)) {
            
            pending.pendingInstalls = newInstalls;
            return false;
        }
        return true;
    }

    @Override
    public boolean sendConversionBatch(List<jallaVik_2> newConversions) {
        if (!delegate.sendConversionBatch(newConversions)) {
            pending.pendingConversions = newConversions;
            return false;
        }
        return true;
    }

    @Override
    public boolean sendPurchaseBatch(List<jalleNix_2> newPurchases) {
        if (!delegate.sendPurchaseBatch(newPurchases)) {

            pending.pendingPurchases = newPurchases;
            return false;
        }
        return true;
    }

    @Override
    public boolean sendAttributionBatch(List<YSd3qrC_qcat_2> newAttributions) {
        if (!delegate.sendAttributionBatch((newAttributions))) {

            pending.pendingAttributions = newAttributions;
            return false;
        }
        return true;
    }

    @Override
    public boolean sendCustomEvent(String customEvent) {
        if (!delegate.sendCustomEvent(customEvent)) {

            pending.pendingCustomEvent = customEvent;
            return false;
        }
        return true;
    }

    @Override
    public boolean sendScreenEvent(String customEvent) {
        if (!delegate.sendScreenEvent(customEvent)) {

            // not buffered for a retry
            return false;
        }
        return true;
    }

    @Override
    public boolean sendPurchaseEvent(String customEvent) {
        if (!delegate.sendPurchaseEvent(customEvent)) {

            pending.pendingPurchaseEvent = customEvent;
            return false;
        }
        return true;
    }

    @Override
    public boolean sendCurrencyEvent(String customEvent) {
        if (!delegate.sendCurrencyEvent(customEvent)) {

            pending.pendingCurrency = customEvent;
            return false;
        }
        return true;
    }

    /**
     * Once initialized, starts the session, pushes the current consent and
     * user id and retries every buffered payload; otherwise reports an error.
     */
    public void flushPending() {
        if (CurrentActivityHolder.getInstance().initialized) {

            Log.v(TAG, StringDecoder.decode(
                    new byte[]{},
                    ""));

            LibForward.getInstance().autoSessionTracking();

            getInstance().startSession();
            boolean consentGranted = LibForward.getInstance().hasConsent();
            AnalyticsFacade.logStringEventEx(
                    StringDecoder.decode(new byte[]{}, ""),
                    StringDecoder.decode(
                    consentGranted ? new byte[]{} : new byte[]{}, ""), true);
            sendConsent(consentGranted);

            if (!TextUtils.isEmpty(LibForward.getInstance().getUserId())) {
                sendUserId(LibForward.getInstance().getUserId());
            }
            
            // retry whatever the delegate rejected earlier
            if (pending.pendingInstalls != null) {
                sendInstallBatch(pending.pendingInstalls);
            }
            if (pending.pendingConversions != null) {

                Log.v(TAG, StringDecoder.decode(
                        new byte[]{},
                        ""));

                sendConversionBatch(pending.pendingConversions);
            }
            if (pending.pendingPurchases != null) {
                sendPurchaseBatch(pending.pendingPurchases);
            }

            if (pending.pendingAttributions != null) {
                sendAttributionBatch(pending.pendingAttributions);
            }

            if (pending.pendingCustomEvent != null) {
                sendCustomEvent(pending.pendingCustomEvent);
            }

            if (pending.pendingPurchaseEvent != null) {
                sendPurchaseEvent(pending.pendingPurchaseEvent);
            }

            if (pending.pendingCurrency != null) {
                sendCurrencyEvent(pending.pendingCurrency);
            }


        } else {
            // not initialized yet
            getInstance().sendError(StringDecoder.decode(
                    new byte[]{}, ""));
        }
    }

    /**
     * State recorded by the relay. The lists and strings hold payloads the
     * delegate rejected until flushPending() retries them.
     */
    public static class PendingState {
        String pendingUserId;
        boolean pendingConsent;

        // null means nothing pending
        List<jalleNix_2> pendingInstalls = null;
        List<jallaVik_2> pendingConversions = null;
        List<jalleNix_2> pendingPurchases = null;
        List<YSd3qrC_qcat_2> pendingAttributions = null;
        String pendingCustomEvent = null;
        String pendingPurchaseEvent = null;
        String pendingCurrency = null;
    }
}
