package com.android.billingclient.api;

import java.util.List;

/** Stand-in for Play Billing's listener of history queries. */
public interface PurchaseHistoryResponseListener {
    void onPurchaseHistoryResponse(BillingResult result, List<PurchaseHistoryRecord> records);
}
