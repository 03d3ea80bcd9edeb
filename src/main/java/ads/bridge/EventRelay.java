package ads.bridge;

import android.text.TextUtils;
import android.util.Log;

import analytics.AnalyticsFacade;

import com.appsflyer.SubscriptionInfo;
import com.appsflyer.ProductInfo;
import com.appsflyer.PurchaseRecord;

import java.util.List;

import Strings.StringDecoder;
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
    public void sendEmpty() {
        delegate.sendEmpty();
    }

    @Override
    public void trackError(String errorMessage) {
        delegate.trackError(errorMessage);
    }

    @Override
    public boolean sendBoolean(boolean newConsent) {
        pending.pendingConsent = newConsent;
        return delegate.sendBoolean(newConsent);
    }

    @Override
    public boolean sendStringResult(String newUserId) {
        pending.pendingUserId = newUserId;
        return delegate.sendStringResult(newUserId);
    }

    @Override
    public void trackUninstall(String jsonPayload) {
        delegate.trackUninstall(jsonPayload);
    }

    @Override
    public void onRewardedVideoAdClosed(String placement) {
        delegate.onRewardedVideoAdClosed(placement);
    }

    @Override
    public void trackEvent(String placement) {
        delegate.trackEvent(placement);
    }

    @Override
    public void trackAction(String adPlacement) {
        delegate.trackAction(adPlacement);
    }

    @Override
    public void onInterstitialAdClicked(String placement) {
        delegate.onInterstitialAdClicked(placement);
    }

    @Override
    public void trackLaunch(String placement) {
        delegate.trackLaunch(placement);
    }
    @Override
    public void sendString(String s) {
        delegate.sendString(s);
    }

    @Override
    public void trackSession(String s) {
        delegate.trackSession(s);
    }

    @Override
    public void trackInstall(String s) {
        delegate.trackInstall(s);
    }

    @Override
    public void trackRevenue(String s) {
        delegate.trackRevenue(s);
    }

    /**
     * Forwards to the delegate; a payload it rejects is kept so that
     * flushPending() can retry it, until one of its kind is delivered.
     */
    @Override
    public boolean sendEventBatch(List<ProductInfo> newInstalls) {
        if (!delegate.sendEventBatch(newInstalls)) {
            
            pending.pendingInstalls = newInstalls;
            return false;
        }
        pending.pendingInstalls = null;
        return true;
    }

    @Override
    public boolean sendConversionBatch(List<PurchaseRecord> newConversions) {
        if (!delegate.sendConversionBatch(newConversions)) {
            pending.pendingConversions = newConversions;
            return false;
        }
        pending.pendingConversions = null;
        return true;
    }

    @Override
    public boolean sendLaunchBatch(List<ProductInfo> newPurchases) {
        if (!delegate.sendLaunchBatch(newPurchases)) {

            pending.pendingPurchases = newPurchases;
            return false;
        }
        pending.pendingPurchases = null;
        return true;
    }

    @Override
    public boolean sendAttributionBatch(List<SubscriptionInfo> newAttributions) {
        if (!delegate.sendAttributionBatch((newAttributions))) {

            pending.pendingAttributions = newAttributions;
            return false;
        }
        pending.pendingAttributions = null;
        return true;
    }

    @Override
    public boolean trackClick(String customEvent) {
        if (!delegate.trackClick(customEvent)) {

            pending.pendingCustomEvent = customEvent;
            return false;
        }
        pending.pendingCustomEvent = null;
        return true;
    }

    @Override
    public boolean trackOpen(String customEvent) {
        if (!delegate.trackOpen(customEvent)) {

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
        pending.pendingPurchaseEvent = null;
        return true;
    }

    @Override
    public boolean trackRefresh(String customEvent) {
        if (!delegate.trackRefresh(customEvent)) {

            pending.pendingCurrency = customEvent;
            return false;
        }
        pending.pendingCurrency = null;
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

            getInstance().sendEmpty();
            boolean consentGranted = LibForward.getInstance().hasConsent();
            AnalyticsFacade.logStringEventEx(
                    StringDecoder.decode(new byte[]{}, ""),
                    StringDecoder.decode(
                    consentGranted ? new byte[]{} : new byte[]{}, ""), true);
            sendBoolean(consentGranted);

            if (!TextUtils.isEmpty(LibForward.getInstance().getUserId())) {
                sendStringResult(LibForward.getInstance().getUserId());
            }
            
            // retry whatever the delegate rejected earlier
            if (pending.pendingInstalls != null) {
                sendEventBatch(pending.pendingInstalls);
            }
            if (pending.pendingConversions != null) {

                Log.v(TAG, StringDecoder.decode(
                        new byte[]{},
                        ""));

                sendConversionBatch(pending.pendingConversions);
            }
            if (pending.pendingPurchases != null) {
                sendLaunchBatch(pending.pendingPurchases);
            }

            if (pending.pendingAttributions != null) {
                sendAttributionBatch(pending.pendingAttributions);
            }

            if (pending.pendingCustomEvent != null) {
                trackClick(pending.pendingCustomEvent);
            }

            if (pending.pendingPurchaseEvent != null) {
                sendPurchaseEvent(pending.pendingPurchaseEvent);
            }

            if (pending.pendingCurrency != null) {
                trackRefresh(pending.pendingCurrency);
            }


        } else {
            // not initialized yet
            getInstance().trackError(StringDecoder.decode(
                    new byte[]{}, ""));
        }
    }

    /**
     * State recorded by the relay. The lists and strings hold payloads the
     * delegate rejected until one of their kind is delivered.
     */
    public static class PendingState {
        String pendingUserId;
        boolean pendingConsent;

        // null means nothing pending
        List<ProductInfo> pendingInstalls = null;
        List<PurchaseRecord> pendingConversions = null;
        List<ProductInfo> pendingPurchases = null;
        List<SubscriptionInfo> pendingAttributions = null;
        String pendingCustomEvent = null;
        String pendingPurchaseEvent = null;
        String pendingCurrency = null;
    }
}
