// Stand-in for Play Billing 4.x (com.android.billingclient.api.SkuDetailsResponseListener), which is not served here.
package com.android.billingclient.api;

import java.util.List;

public interface SkuDetailsResponseListener {
    void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList);
}
