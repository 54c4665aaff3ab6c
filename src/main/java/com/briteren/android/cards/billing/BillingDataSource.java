package com.briteren.android.cards.billing;

import app.AcknowledgeCallback;
import app.ui.BillingSignInCallback;

import billing.BillingSecurity;
import billing.RunnableCallback;
import billing.SingleLiveEvent;

import consume.ConsumeCallback;

import purchases.SubsQueryCallback;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.k_2;
import androidx.lifecycle.r_2;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.a_2;

import f2.e_2;
import f2.f_2;
import f2.g_2;
import f2.w_2;
import f2.x;
import f2.z;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import org.json.JSONObject;

/**
 * Handles all the interactions with Play Store (via Billing library), maintains connection to
 * it through BillingClient and caches temporary states/data if needed
 */


@SuppressWarnings("unused,RedundantSuppression")
public class BillingDataSource implements k_2,
        e_2, f2.b_2, f_2 {

    /**
     * Single shared instance slot; volatile so a write made on one thread is seen by readers on
     * other threads.
     */
    public static volatile BillingDataSource INSTANCE = null;
    public final a_2 billingClient;
    public final List<String> inAppSkus;
    public final List<String> subsSkus;
    public final HashSet pendingSkus;
    public boolean billingReady = false;
    // LiveData for the state and the details of each SKU
    public final HashMap skuStateLiveDataMap;
    public final HashMap skuDetailsLiveDataMap;
    public final HashSet consumingPurchases;
    public final SingleLiveEvent<List<String>> inAppSkuEvents;
    public final SingleLiveEvent<List<String>> subsSkuEvents;
    public final r_2<Boolean> billingOkLiveData;
    // Keep setup retry state
    public long retryDelay;
    public static final Handler handler = new Handler(Looper.getMainLooper());
    public long lastSkuQueryTime;

    // Purchase state of a SKU
    public enum SkuState {
        SKU_STATE_UNPURCHASED,
        SKU_STATE_PENDING,
        SKU_STATE_PURCHASED,
        SKU_STATE_PURCHASED_AND_ACKNOWLEDGED
    }

    public BillingDataSource(Application application, String[] skus) {

        skuStateLiveDataMap = new HashMap<>();
        skuDetailsLiveDataMap = new HashMap<>();
        consumingPurchases = new HashSet();
        // Setup retry delay starts at 1 s and doubles after each failed setup, capped at 15 min:
        // 1, 2, 4 … 512 s, then 900 s, since 1024 s is over the cap.
        retryDelay = 1000L;
        // Starting four hours in the past makes the first check in createSkuLiveData pass at once:
        // now - (-14,400,000) > 14,400,000 for any now > 0.
        lastSkuQueryTime = -4 * 3600 * 1000L;
        inAppSkuEvents = new SingleLiveEvent<>();
        subsSkuEvents = new SingleLiveEvent<>();
        billingOkLiveData = new r_2<>();

        // Arrays.asList gives a fixed-size list backed by the skus array, so inAppSkus cannot be
        // added to.
        inAppSkus = Arrays.asList(skus);

        // subsSkus stays empty, so no subscription LiveData is created and querySkuDetails sends
        // no "subs" details query.
        subsSkus = new ArrayList<>();
        pendingSkus = new HashSet();
        if (application == null)
            throw new IllegalArgumentException("Please provide a valid Context.");
        billingClient = new a_2(application, this, true);
        billingClient.O(this);

        // Only SKUs given here get map entries; purchases and details for any other SKU are
        // ignored later.
        createSkuLiveData(inAppSkus);
        createSkuLiveData(subsSkus);
        billingOkLiveData.i(Boolean.FALSE);
    }

    public final void createSkuLiveData(List<String> skus) {
        for (String sku : skus) {
            r_2<SkuState> skuState = new r_2<>();

            // One lastSkuQueryTime is shared by all SKUs, and it is set before the query, so
            // several details entries triggering together send one query, not one each.
            r_2<SkuDetails> details = new r_2<SkuDetails>() {
                @Override
                public final void f() {
                    // Re-query the details at most every four hours
                    if (SystemClock.elapsedRealtime() - lastSkuQueryTime > 4 * 3600 * 1000L) {
                        lastSkuQueryTime = SystemClock.elapsedRealtime();
                        querySkuDetails();
                    }
                }
            };
            skuStateLiveDataMap.put(sku, skuState);
            skuDetailsLiveDataMap.put(sku, details);
        }
    }

    @Override
    public final void d(com.android.billingclient.api.c_2 billingResult) {
        int per = billingResult.a;
        switch (per) {
            default:
                // The retry is posted with the current delay, and only then is the delay doubled
                // for the next failure.
                handler.postDelayed(new RunnableCallback(0, this),
                        this.retryDelay);
                retryDelay = Math.min(retryDelay * 2L, 15 * 60 * 1000L);
                break;
            case 0:
                // On success the backoff resets, so a later failure starts again at 1 s.
                retryDelay = 1000L;
                billingReady = true;
                querySkuDetails();
                a_2 billingClient = this.billingClient;
                BillingSignInCallback signInCallback = new BillingSignInCallback(this);
                billingClient.M("inapp", signInCallback);
                billingClient.M("subs", new SubsQueryCallback(this));
                break;
        }
    }

    @Override
    public final void e(com.android.billingclient.api.c_2 billingResult, List<Purchase> purchases) {
        int responseCode = billingResult.a;
        // A null list with code 0 is handled as an error too. Success passes null for
        // networkSkuStates, so no SKU is reset to unpurchased here.
        if (responseCode != 0 || purchases == null) {
            billingOkLiveData.j(Boolean.FALSE);
        } else {
            processPurchases(purchases, null);
        }
    }

    @Override
    public final void f(com.android.billingclient.api.c_2 billingResult, ArrayList skuDetailsList) {
        int responseCode = billingResult.a;
        String debugMessage = billingResult.b;
        switch (responseCode) {
            // These codes are dropped without logging; only codes outside -1..6 reach the wtf log.
            case -1:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
                break;
            case 0:
                if (skuDetailsList != null && !skuDetailsList.isEmpty()) {
                    for (Object skuDetailObj : skuDetailsList) {
                        // Details are matched by their "productId" field, and products with no map
                        // entry are skipped.
                        String sku = ((SkuDetails) skuDetailObj).b.optString("productId");
                        r_2 details = (r_2) skuDetailsLiveDataMap.get(sku);
                        if (details != null) {
                            details.j(skuDetailObj);
                        }
                    }
                }
                break;
            default:
                String msg = "onSkuDetailsResponse: " + responseCode + " " + debugMessage;
                android.util.Log.wtf("BillingDataSource", msg);
        }
        // A failed query resets the timestamp to four hours back, so the next trigger queries
        // again at once instead of waiting four hours.
        if (responseCode == 0)
            lastSkuQueryTime = SystemClock.elapsedRealtime();
        else lastSkuQueryTime = -4 * 3600 * 1000L;
    }

    /**
     * Receive a list of purchases from different flows: new purchases, restoring purchases.
     * This method takes on the responsibility of consuming and acknowledging verified purchases.
     *
     * @param purchasesList    The list of purchases
     * @param networkSkuStates SKUs to mark as unpurchased when they are not in purchasesList;
     *                         may be null.
     */
    public final void processPurchases(List<Purchase> purchasesList, List<String> networkSkuStates) {
        // Collects every known SKU seen in purchasesList, even when its purchase later fails
        // verification. Such a SKU keeps its old state rather than being reset at the end.
        HashSet currentSkus = new HashSet();
        if (purchasesList != null)
            for (Object purchaseObj : purchasesList) {
                Purchase purchase = (Purchase) purchaseObj;
                for (String sku : purchase.b()) {
                    r_2 object2 = (r_2) skuStateLiveDataMap.get(sku);
                    if (object2 == null)
                        continue;
                    currentSkus.add(sku);
                }
                JSONObject purchaseJson = purchase.c;
                // purchaseState 4 maps to 2 (pending) and anything else, a missing field included,
                // to 1. Pending purchases only get their state updated: no signature check,
                // consume or acknowledge.
                int verificationState = purchaseJson.optInt("purchaseState", 1) != 4 ? 1 : 2;
                if (verificationState != 1) {
                    updateSkuStates(purchase);
                    continue;
                }
                // Verify the purchase signature against the app's public key
                String signedData = purchase.a;
                String base64Key = BillingSecurity.BASE64_PUBLIC_KEY;
                String signature = purchase.b;
                boolean exception;
                // An empty signed data, key or signature counts as a failed check, and the
                // purchase is skipped without a state update.
                if (TextUtils.isEmpty(signedData) || TextUtils.isEmpty(base64Key)
                        || TextUtils.isEmpty(signature)) {
                    exception = false;
                } else {
                    try {
                        PublicKey key = BillingSecurity.generatePublicKey(base64Key);
                        byte[] signatureBytes = null;
                        try {
                            // Flag 0 is Base64.DEFAULT. Malformed input throws and is treated as a
                            // failed check.
                            signatureBytes = Base64.decode(signature, 0);
                        } catch (IllegalArgumentException e) {
                            // not valid Base64
                        }
                        if (signatureBytes == null) {
                            exception = false;
                        } else {
                            try {
                                Signature verifier = Signature.getInstance("SHA1withRSA");
                                verifier.initVerify(key);
                                verifier.update(signedData.getBytes());
                                // exception is true only when the RSA signature over signedData
                                // verifies.
                                exception = verifier.verify(signatureBytes);
                            } catch (NoSuchAlgorithmException e) {
                                // A missing SHA1withRSA provider is rethrown unchecked, which ends
                                // this call and leaves the remaining purchases unprocessed.
                                throw new RuntimeException(e);
                            } catch (InvalidKeyException | SignatureException e) {
                                exception = false;
                            }
                        }
                    } catch (IOException e) {
                        e.getMessage();
                        exception = false;
                    }
                }
                if (!exception) continue;
                updateSkuStates(purchase);
                // Ends true only when some SKU is in pendingSkus and no SKU outside it follows the
                // first such one. Only then is the purchase consumed instead of acknowledged.
                boolean isPending = false;
                for (String sku : purchase.b()) {
                    if (pendingSkus.contains(sku)) {
                        isPending = true;
                        continue;
                    }
                    if (isPending) {
                        purchase.b().toString();
                        isPending = false;
                        break;
                    }
                }
                a_2 billingClient = this.billingClient;
                if (isPending) {
                    // Consume the purchase once
                    if (consumingPurchases.contains(purchase)) continue;
                    consumingPurchases.add(purchase);
                    String token = purchase.a();
                    // A null token throws and stops the whole batch, while an empty acknowledge
                    // token is reported through the callback below.
                    if (token == null) {
                        throw new IllegalArgumentException("Purchase token must be set");
                    }
                    f2.c_2 consumeParams = new f2.c_2();
                    consumeParams.a = token;
                    ConsumeCallback consumeCallback = new ConsumeCallback(this, purchase);
                    if (!billingClient.K()) {
                        consumeCallback.a(com.android.billingclient.api.e_2.l);
                        continue;
                    }
                    if (billingClient.T(new w_2(0, billingClient, consumeParams, consumeCallback), 30000L,
                            new x(consumeCallback, 0, consumeParams), billingClient.P()) == null) {
                        consumeCallback.a(com.briteren.android.soldanor.R());
                    }
                    continue;
                }
                // A missing "acknowledged" field counts as acknowledged, so only purchases that
                // state false are acknowledged. Consumed purchases never reach here.
                if (!purchaseJson.optBoolean("acknowledged", true)) {
                    String token = purchase.a();
                    if (token == null) {
                        throw new IllegalArgumentException("Purchase token must be set");
                    }
                    f2.a_2 acknowledgeParams = new f2.a_2();
                    acknowledgeParams.a = token;
                    AcknowledgeCallback acknowledgeCallback = new AcknowledgeCallback(this, purchase);
                    if (!billingClient.K()) {
                        acknowledgeCallback.b(com.android.billingclient.api.e_2.l);
                        continue;
                    }
                    if (TextUtils.isEmpty(acknowledgeParams.a)) {
                        Log.isLoggable("BillingClient", 5);
                        acknowledgeCallback.b(com.android.billingclient.api.e_2.i);
                        continue;
                    }
                    if (!billingClient.A) {
                        acknowledgeCallback.b(com.android.billingclient.api.e_2.b);
                        continue;
                    }
                    if (billingClient.T(new z(billingClient, acknowledgeParams, acknowledgeCallback), 30000L,
                            new g_2(0, acknowledgeCallback), billingClient.P()) == null) {
                        acknowledgeCallback.b(com.briteren.android.soldanor.R());
                    }
                }
            }
        // With a list given, each listed SKU absent from purchasesList is set to unpurchased. SKUs
        // without a map entry are skipped.
        if (networkSkuStates == null) return;
        else {
            for (Object currentSkuObj : networkSkuStates) {
                String sku = (String) currentSkuObj;
                if (!currentSkus.contains(sku)) {
                    r_2 skuState = (r_2) skuStateLiveDataMap.get(sku);
                    if (skuState == null) continue;
                    skuState.j(SkuState.SKU_STATE_UNPURCHASED);
                }
            }
        }
    }

    /**
     * Queries the SKU details of the in-app and subscription SKUs.
     */
    @SuppressWarnings("unchecked")
    public final void querySkuDetails() {
        a_2 billingClient = this.billingClient;

        // No request is sent for an empty list, and the request gets its own copy of the SKUs.
        if (inAppSkus != null && !inAppSkus.isEmpty()) {
            com.android.billingclient.api.d.a_2 billingParams = new com.android.billingclient.api.d.a_2();
            billingParams.a = "inapp";
            billingParams.b = new ArrayList<>(inAppSkus);
            billingClient.N(billingParams.a(), this);
        }

        if (subsSkus != null && !subsSkus.isEmpty()) {
            com.android.billingclient.api.d.a_2 billingParams = new com.android.billingclient.api.d.a_2();
            billingParams.a = "subs";
            billingParams.b = new ArrayList<>(subsSkus);
            billingClient.N(billingParams.a(), this);
        }
    }

    /**
     * Goes through each SKU and changes the corresponding LiveData of that particular SKU
     * based on the Purchase object passed.
     * This method is directly related to processPurchases(List<Purchase>)
     * <p>
     * There is a Purchase object for the purchase of multiple items (mypurchase.skus)
     * This method has been designed to handle such cases.
     *
     * @param purchase an object that represents the user's purchase.
     */
    public final void updateSkuStates(Purchase purchase) {
        for (String sku : purchase.b()) {
            r_2 skuStateLiveData =
                    (r_2) skuStateLiveDataMap.get(sku);
            if (skuStateLiveData == null) {
                continue;
            }
            // A missing "acknowledged" field gives PURCHASED_AND_ACKNOWLEDGED.
            boolean isAcknowledged = purchase.c.optBoolean("acknowledged", true);

            // Same mapping as in processPurchases: purchaseState 4 gives PENDING, and any other
            // value gives one of the purchased states.
            int purchaseVerification = purchase.c.optInt("purchaseState", 1) != 4 ? 1 : 2;
            switch (purchaseVerification) {
                case 0:
                    skuStateLiveData.j(SkuState.SKU_STATE_UNPURCHASED);
                    break;
                case 1:
                    if (isAcknowledged) {
                        skuStateLiveData.j(SkuState.SKU_STATE_PURCHASED_AND_ACKNOWLEDGED);
                    } else {
                        skuStateLiveData.j(SkuState.SKU_STATE_PURCHASED);
                    }
                    break;
                case 2:
                    skuStateLiveData.j(SkuState.SKU_STATE_PENDING);
                    break;
                default:
                    purchase.c.optInt("purchaseState", 1);
            }
        }
    }

    @androidx.lifecycle.t_2(androidx.lifecycle.g_2.b_2.ON_RESUME)
    public void resume() {
        Object value = billingOkLiveData.e;
        // A value equal to LiveData.k is treated like no value.
        if (value == LiveData.k) value = null;

        // Purchases are re-queried on resume only after setup succeeded, and only while
        // billingOkLiveData holds no value or false.
        if (billingReady && (value == null ||
                !(Boolean) value)) {
            final a_2 billingClient = this.billingClient;
            BillingSignInCallback signInCallback = new BillingSignInCallback(this);
            billingClient.M("inapp", signInCallback);
            billingClient.M("subs", new SubsQueryCallback(this));
        }
    }
}
