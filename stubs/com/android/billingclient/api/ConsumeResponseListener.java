package com.android.billingclient.api;

/** Stand-in for Play Billing's listener of consumes. */
public interface ConsumeResponseListener {
    void onConsumeResponse(BillingResult result, String purchaseToken);
}
