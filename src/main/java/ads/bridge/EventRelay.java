/*
 * Sits between event producers and an EventListener delegate, forwarding each call to whichever
 * delegate it holds now. That delegate is a logging reporter until CurrentActivityHolder.init
 * calls setDelegate. When the delegate rejects a payload in a data callback, the payload goes into
 * a PendingState slot, one slot per kind, and the slot is cleared once a payload of that kind is
 * accepted. flushPending later pushes the current consent and user id and replays each non-null
 * slot through those same methods. A payload rejected again therefore simply stays buffered.
 */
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

    /**
     * The relay is a singleton, so this one buffer is shared by all callers.
     */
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

    /**
     * Replaces the delegate outright; buffered payloads are replayed only by a later flushPending
     * call, not here.
     */
    public void setDelegate(EventListener eventlistener) {
        delegate = eventlistener;
    }

    @Override
    public void startSession() {
        delegate.startSession();
    }

    @Override
    public void sendError(String error) {
        delegate.sendError(error);
    }

    @Override
    public boolean sendConsent(boolean newConsent) {
        // Stored before forwarding, whatever the delegate returns.
        pending.pendingConsent = newConsent;
        return delegate.sendConsent(newConsent);
    }

    @Override
    public boolean sendUserId(String newUserId) {
        pending.pendingUserId = newUserId;
        return delegate.sendUserId(newUserId);
    }

    @Override
    public void onRewardedVideoAdFailed(String placement) {
        delegate.onRewardedVideoAdFailed(placement);
    }

    @Override
    public void onRewardedVideoAdClosed(String placement) {
        delegate.onRewardedVideoAdClosed(placement);
    }

    @Override
    public void onRewardedVideoAdRewarded(String placement) {
        delegate.onRewardedVideoAdRewarded(placement);
    }

    @Override
    public void onRewardedVideoAdShown(String placement) {
        delegate.onRewardedVideoAdShown(placement);
    }

    @Override
    public void onInterstitialAdClicked(String placement) {
        delegate.onInterstitialAdClicked(placement);
    }

    @Override
    public void onInterstitialAdShown(String placement) {
        delegate.onInterstitialAdShown(placement);
    }
    @Override
    public void onBannerAdShown(String placement) {
        delegate.onBannerAdShown(placement);
    }

    @Override
    public void onBannerAdClicked(String placement) {
        delegate.onBannerAdClicked(placement);
    }

    @Override
    public void onInterstitialAdClosed(String placement) {
        delegate.onInterstitialAdClosed(placement);
    }

    @Override
    public void onBannerAdClosed(String placement) {
        delegate.onBannerAdClosed(placement);
    }

    /**
     * Forwards to the delegate; a payload it rejects is kept so that
     * flushPending() can retry it, until one of its kind is delivered.
     */
    @Override
    public boolean onInAppProductsLoaded(List<ProductInfo> inAppProducts) {
        // Only the latest rejected list is kept: rejecting list A and then list B leaves just B to
        // be retried.
        if (!delegate.onInAppProductsLoaded(inAppProducts)) {
            
            pending.pendingInAppProducts = inAppProducts;
            return false;
        }
        // Acceptance clears the slot, so once a newer list has been delivered, flushPending will
        // not resend an older rejected one.
        pending.pendingInAppProducts = null;
        return true;
    }

    @Override
    public boolean onUnconsumedPurchases(List<PurchaseRecord> unconsumedPurchases) {
        if (!delegate.onUnconsumedPurchases(unconsumedPurchases)) {
            pending.pendingUnconsumedPurchases = unconsumedPurchases;
            return false;
        }
        pending.pendingUnconsumedPurchases = null;
        return true;
    }

    @Override
    public boolean onSubscriptionProductsLoaded(List<ProductInfo> subscriptionProducts) {
        // Same buffer-on-reject pattern as onInAppProductsLoaded, using its own slot.
        if (!delegate.onSubscriptionProductsLoaded(subscriptionProducts)) {

            pending.pendingSubscriptionProducts = subscriptionProducts;
            return false;
        }
        pending.pendingSubscriptionProducts = null;
        return true;
    }

    @Override
    public boolean onActiveSubscriptions(List<SubscriptionInfo> activeSubscriptions) {
        // Same buffer-on-reject pattern, with the active-subscriptions slot.
        if (!delegate.onActiveSubscriptions((activeSubscriptions))) {

            pending.pendingActiveSubscriptions = activeSubscriptions;
            return false;
        }
        pending.pendingActiveSubscriptions = null;
        return true;
    }

    @Override
    public boolean onItemsLoaded(String items) {
        // Same buffer-on-reject pattern, with the items slot.
        if (!delegate.onItemsLoaded(items)) {

            pending.pendingItems = items;
            return false;
        }
        pending.pendingItems = null;
        return true;
    }

    @Override
    public boolean onActivities(String activities) {
        if (!delegate.onActivities(activities)) {

            // not buffered for a retry
            return false;
        }
        return true;
    }

    @Override
    public boolean onResult(String result) {
        // Same buffer-on-reject pattern, with the result slot.
        if (!delegate.onResult(result)) {

            pending.pendingResult = result;
            return false;
        }
        pending.pendingResult = null;
        return true;
    }

    @Override
    public boolean onConfig(String config) {
        // Same buffer-on-reject pattern, with the config slot.
        if (!delegate.onConfig(config)) {

            pending.pendingConfig = config;
            return false;
        }
        pending.pendingConfig = null;
        return true;
    }

    /**
     * Once initialized, starts the session, pushes the current consent and
     * user id and retries every buffered payload; otherwise reports an error.
     */
    public void flushPending() {
        // Reads the flag set by CurrentActivityHolder.init. Called before init, this sends an
        // error through the current delegate and leaves every buffer untouched.
        if (CurrentActivityHolder.getInstance().initialized) {

            Log.v(TAG, StringDecoder.decode(
                    new byte[]{},
                    ""));

            LibForward.getInstance().autoSessionTracking();

            // getInstance returns this same singleton, so the session start reaches the delegate
            // like any other call.
            getInstance().startSession();
            boolean consentGranted = LibForward.getInstance().hasConsent();
            AnalyticsFacade.logStringEventEx(
                    StringDecoder.decode(new byte[]{}, ""),
                    StringDecoder.decode(
                    consentGranted ? new byte[]{} : new byte[]{}, ""), true);
            // Consent comes from LibForward, not from the value last passed to sendConsent, and is
            // pushed before the user id and the replays.
            sendConsent(consentGranted);

            // A null or empty user id is skipped, so the delegate only receives a non-empty one.
            if (!TextUtils.isEmpty(LibForward.getInstance().getUserId())) {
                sendUserId(LibForward.getInstance().getUserId());
            }
            
            // retry whatever the delegate rejected earlier
            if (pending.pendingInAppProducts != null) {
                // Each replay goes through the public method, so a delegate that still rejects
                // leaves the slot filled for the next flush and one that accepts clears it.
                // Replays run in a fixed order, in-app products first and config last.
                onInAppProductsLoaded(pending.pendingInAppProducts);
            }
            if (pending.pendingUnconsumedPurchases != null) {

                Log.v(TAG, StringDecoder.decode(
                        new byte[]{},
                        ""));

                onUnconsumedPurchases(pending.pendingUnconsumedPurchases);
            }
            if (pending.pendingSubscriptionProducts != null) {
                onSubscriptionProductsLoaded(pending.pendingSubscriptionProducts);
            }

            if (pending.pendingActiveSubscriptions != null) {
                onActiveSubscriptions(pending.pendingActiveSubscriptions);
            }

            if (pending.pendingItems != null) {
                onItemsLoaded(pending.pendingItems);
            }

            if (pending.pendingResult != null) {
                onResult(pending.pendingResult);
            }

            if (pending.pendingConfig != null) {
                onConfig(pending.pendingConfig);
            }


        } else {
            // not initialized yet
            getInstance().sendError(StringDecoder.decode(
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
        List<ProductInfo> pendingInAppProducts = null;
        List<PurchaseRecord> pendingUnconsumedPurchases = null;
        List<ProductInfo> pendingSubscriptionProducts = null;
        List<SubscriptionInfo> pendingActiveSubscriptions = null;
        String pendingItems = null;
        String pendingResult = null;
        String pendingConfig = null;
    }
}
