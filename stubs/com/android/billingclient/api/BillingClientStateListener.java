// Stand-in for Play Billing 4.x (com.android.billingclient.api.BillingClientStateListener), which is not served here.
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);
    void onBillingServiceDisconnected();
}
