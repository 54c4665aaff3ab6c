// Stand-in for Play Billing 4.x (com.android.billingclient.api.ConsumeResponseListener), which is not served here.
package com.android.billingclient.api;

public interface ConsumeResponseListener {
    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}
