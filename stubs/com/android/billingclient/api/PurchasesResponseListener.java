// Stand-in for Play Billing 4.x (com.android.billingclient.api.PurchasesResponseListener), which is not served here.
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesResponseListener {
    void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases);
}
