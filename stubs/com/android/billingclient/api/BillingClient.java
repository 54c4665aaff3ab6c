// Stand-in for Play Billing 4.x (com.android.billingclient.api.BillingClient), which is not
// served here. It answers as a store where nothing has been bought: the connection succeeds, each
// product asked for has details, the purchase list is empty, and a purchase flow ends without a
// purchase (USER_CANCELED), unless a test has handed it the purchases the next flow ends with
// (setNextFlowPurchasesForTest). Answers come on the main thread.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BillingClient {
    public interface BillingResponseCode {
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int BILLING_UNAVAILABLE = 3;
        int ERROR = 6;
    }

    public interface SkuType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private static List<Purchase> nextFlowPurchases;

    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private boolean ready;

    BillingClient(PurchasesUpdatedListener listener) {
        this.purchasesUpdatedListener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        /**
         * Builds even with no listener set and without enablePendingPurchases; the library's build
         * throws IllegalArgumentException in both cases.
         */
        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    private static BillingResult result(int code, String message) {
        return BillingResult.newBuilder().setResponseCode(code).setDebugMessage(message).build();
    }

    /**
     * Never fails or disconnects here, so onBillingServiceDisconnected is never called and isReady
     * stays true; the library binds to the billing service and can report errors or a
     * disconnection.
     */
    public void startConnection(BillingClientStateListener listener) {
        ready = true;
        MAIN.post(() -> listener.onBillingSetupFinished(result(BillingResponseCode.OK, "")));
    }

    public boolean isReady() {
        return ready;
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener) {
        List<SkuDetails> details = new ArrayList<>();
        try {
            for (String sku : params.getSkusList()) {
                details.add(new SkuDetails(new JSONObject().put("productId", sku).put("type", params.getSkuType()).toString()));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        MAIN.post(() -> listener.onSkuDetailsResponse(result(BillingResponseCode.OK, ""), details));
    }

    public void queryPurchasesAsync(String skuType, PurchasesResponseListener listener) {
        MAIN.post(() -> listener.onQueryPurchasesResponse(result(BillingResponseCode.OK, ""), new ArrayList<>()));
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        BillingResult launched = result(BillingResponseCode.OK, "");
        List<Purchase> purchases = nextFlowPurchases;
        nextFlowPurchases = null;
        if (purchases != null) {
            MAIN.post(() -> purchasesUpdatedListener.onPurchasesUpdated(result(BillingResponseCode.OK, ""), purchases));
        } else {
            MAIN.post(() -> purchasesUpdatedListener.onPurchasesUpdated(result(BillingResponseCode.USER_CANCELED, "stand-in: nothing is bought"), null));
        }
        return launched;
    }

    /** For tests only: the next purchase flow ends with these purchases, once. */
    public static void setNextFlowPurchasesForTest(List<Purchase> purchases) {
        nextFlowPurchases = purchases;
    }

    /**
     * Consumes any token with OK; the library answers with an error for an item that is not owned.
     */
    public void consumeAsync(ConsumeParams params, ConsumeResponseListener listener) {
        MAIN.post(() -> listener.onConsumeResponse(result(BillingResponseCode.OK, ""), params.getPurchaseToken()));
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
        MAIN.post(() -> listener.onAcknowledgePurchaseResponse(result(BillingResponseCode.OK, "")));
    }
}
