package com.android.billingclient.api;

/** Stand-in for Play Billing's listener of the connection. */
public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult result);

    void onBillingServiceDisconnected();
}
