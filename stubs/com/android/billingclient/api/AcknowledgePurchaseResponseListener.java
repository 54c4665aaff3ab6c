// Stand-in for Play Billing 4.x (com.android.billingclient.api.AcknowledgePurchaseResponseListener), which is not served here.
package com.android.billingclient.api;

public interface AcknowledgePurchaseResponseListener {
    void onAcknowledgePurchaseResponse(BillingResult billingResult);
}
