/*
 * Receives billing results: SKU details ready, purchases, and error codes.
 */
package playbilling;

public interface BillingCallback {
    void onSkuDetailsReady();

    void onSubscriptionPurchased(String json);

    void onErrorCode(int code);

    void onInAppPurchased(String json, String signature);
}
