/*
 * Connects to Google Play Billing, retrying with a growing delay, and publishes each SKU's
 * purchase state and store details as LiveData kept in maps keyed by SKU. Once setup succeeds it
 * loads SKU details and starts queries for owned in-app and subscription purchases. Purchase lists
 * from onPurchasesUpdated, or passed in directly, go through processPurchases, which checks each
 * completed purchase's RSA signature, updates its SKU state and then consumes or acknowledges it.
 * SKU details are fetched again when a details LiveData gains an active observer, at most every
 * four hours, with lastSkuQueryTime shared by all SKUs. launchBillingFlow can only start a
 * purchase after that SKU's details have arrived.
 */
package com.briteren.android.cards.billing;

import app.ui.BillingSignInCallback;
import app.ui.PurchaseCallback;

import billing.BillingSecurity;
import billing.SingleLiveEvent;

import callbacks.RunnableCallback;

import consume.ConsumeCallback;

import purchases.SubsQueryCallback;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.OnLifecycleEvent;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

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

/**
 * Handles all the interactions with Play Store (via Billing library), maintains connection to
 * it through BillingClient and caches temporary states/data if needed
 */


@SuppressWarnings("unused,RedundantSuppression")
public class BillingDataSource implements LifecycleObserver,
        BillingClientStateListener, PurchasesUpdatedListener, SkuDetailsResponseListener {

    public static volatile BillingDataSource INSTANCE = null;
    public final BillingClient billingClient;
    /**
     * Fixed-size list view over the constructor's array, so SKUs cannot be added to or removed
     * from it later.
     */
    public final List<String> inAppSkus;
    /**
     * Starts empty; while it stays empty no subscription LiveData is created and querySkuDetails
     * sends no subs request.
     */
    public final List<String> subsSkus;
    /**
     * SKUs whose verified purchases processPurchases consumes instead of acknowledging.
     */
    public final HashSet pendingSkus;
    /**
     * True from a successful setup until the next disconnect; resume only queries purchases while
     * it is set.
     */
    public boolean billingReady = false;
    // LiveData for the state and the details of each SKU
    public final HashMap skuStateLiveDataMap;
    /**
     * Holds a MutableLiveData of SkuDetails per SKU; launchBillingFlow reads the latest value from
     * here.
     */
    public final HashMap skuDetailsLiveDataMap;
    /**
     * Purchases whose consume request has already been sent, so a repeated purchase list does not
     * consume the same purchase twice.
     */
    public final HashSet consumingPurchases;
    public final SingleLiveEvent<List<String>> inAppSkuEvents;
    public final SingleLiveEvent<List<String>> subsSkuEvents;
    /**
     * FALSE from construction and after a failed or empty purchase update; resume queries owned
     * purchases again whenever it is not TRUE.
     */
    public final MutableLiveData<Boolean> billingOkLiveData;
    // Keep setup retry state
    public long retryDelay;
    /**
     * Main-thread handler shared by all instances; reconnect attempts are posted to it.
     */
    public static final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * elapsedRealtime of the last successful details query. It starts at minus four hours so the
     * first check, elapsedRealtime minus -14400000 being over 14400000, passes for any positive
     * clock value.
     */
    public long lastSkuQueryTime;

    // Purchase state of a SKU
    public enum SkuState {
        SKU_STATE_UNPURCHASED,
        SKU_STATE_PENDING,
        SKU_STATE_PURCHASED,
        SKU_STATE_PURCHASED_AND_ACKNOWLEDGED
    }

    /**
     * The skus array becomes the in-app SKU list. The client is built with this object as its
     * purchase listener and with pending purchases enabled, and the connection starts at once; its
     * result arrives in onBillingSetupFinished.
     */
    public BillingDataSource(Application application, String[] skus) {

        skuStateLiveDataMap = new HashMap<>();
        skuDetailsLiveDataMap = new HashMap<>();
        consumingPurchases = new HashSet();
        retryDelay = 1000L;
        lastSkuQueryTime = -4 * 3600 * 1000L;
        inAppSkuEvents = new SingleLiveEvent<>();
        subsSkuEvents = new SingleLiveEvent<>();
        billingOkLiveData = new MutableLiveData<>();

        inAppSkus = Arrays.asList(skus);

        subsSkus = new ArrayList<>();
        pendingSkus = new HashSet();
        // A null application throws before any billing client is built.
        if (application == null)
            throw new IllegalArgumentException("Please provide a valid Context.");
        billingClient = BillingClient.newBuilder(application).setListener(this).enablePendingPurchases().build();
        billingClient.startConnection(this);

        createSkuLiveData(inAppSkus);
        createSkuLiveData(subsSkus);
        // setValue only works on the main thread, so the constructor must run there.
        billingOkLiveData.setValue(Boolean.FALSE);
    }

    /**
     * Creates one state LiveData and one details LiveData per SKU. A SKU already in the maps gets
     * new objects that replace the old ones, and earlier observers keep the old instances.
     */
    public final void createSkuLiveData(List<String> skus) {
        for (String sku : skus) {
            MutableLiveData<SkuState> skuState = new MutableLiveData<>();

            MutableLiveData<SkuDetails> details = new MutableLiveData<SkuDetails>() {
                @Override
                public final void onActive() {
                    // Re-query the details at most every four hours
                    if (SystemClock.elapsedRealtime() - lastSkuQueryTime > 4 * 3600 * 1000L) {
                        // Because lastSkuQueryTime is shared, the first details LiveData to become
                        // active triggers one query covering every SKU. Others that become active
                        // within four hours reuse that result.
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
    public final void onBillingSetupFinished(BillingResult billingResult) {
        // Code 0 is BillingResponseCode.OK; every other code counts as a failed setup.
        int per = billingResult.getResponseCode();
        switch (per) {
            default:
                // Posts the retry with the current delay before doubling it, so attempts wait 1 s,
                // 2 s, 4 s and so on, up to the 900000 ms cap.
                handler.postDelayed(new RunnableCallback(0, this),
                        this.retryDelay);
                retryDelay = Math.min(retryDelay * 2L, 15 * 60 * 1000L);
                break;
            case 0:
                // Success resets the backoff, so a later disconnect starts again from one second.
                // It then loads details and queries owned in-app and subscription purchases.
                retryDelay = 1000L;
                billingReady = true;
                querySkuDetails();
                BillingClient billingClient = this.billingClient;
                BillingSignInCallback signInCallback = new BillingSignInCallback(this);
                billingClient.queryPurchasesAsync("inapp", signInCallback);
                billingClient.queryPurchasesAsync("subs", new SubsQueryCallback(this));
                break;
        }
    }

    /**
     * A lost connection is set up again as after a failed setup.
     */
    @Override
    public final void onBillingServiceDisconnected() {
        // Cleared first so resume stops querying purchases until setup succeeds again.
        billingReady = false;
        handler.postDelayed(new RunnableCallback(0, this), this.retryDelay);
        retryDelay = Math.min(retryDelay * 2L, 15 * 60 * 1000L);
    }

    @Override
    public final void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        int responseCode = billingResult.getResponseCode();
        // A null list with code 0 is handled like an error: nothing is processed and
        // billingOkLiveData goes to FALSE.
        if (responseCode != 0 || purchases == null) {
            billingOkLiveData.postValue(Boolean.FALSE);
        } else {
            processPurchases(purchases, null);
        }
    }

    @Override
    public final void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
        int responseCode = billingResult.getResponseCode();
        String debugMessage = billingResult.getDebugMessage();
        // Codes -1 and 1 through 6 are the library's known error codes, SERVICE_DISCONNECTED
        // through ERROR, and are dropped without logging; only unexpected codes reach Log.wtf.
        switch (responseCode) {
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
                        String sku = ((SkuDetails) skuDetailObj).getSku();
                        // Details for SKUs with no map entry are dropped.
                        MutableLiveData details = (MutableLiveData) skuDetailsLiveDataMap.get(sku);
                        if (details != null) {
                            details.postValue(skuDetailObj);
                        }
                    }
                }
                break;
            default:
                String msg = "onSkuDetailsResponse: " + responseCode + " " + debugMessage;
                android.util.Log.wtf("BillingDataSource", msg);
        }
        // A failed query puts the time back to minus four hours, so the next onActive of any
        // details LiveData queries again.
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
        // Collects every known SKU in purchasesList, whatever its state and whether its signature
        // checks out; this set later decides which SKUs are no longer owned.
        HashSet currentSkus = new HashSet();
        if (purchasesList != null)
            for (Object purchaseObj : purchasesList) {
                Purchase purchase = (Purchase) purchaseObj;
                for (String sku : purchase.getSkus()) {
                    MutableLiveData object2 = (MutableLiveData) skuStateLiveDataMap.get(sku);
                    if (object2 == null)
                        continue;
                    currentSkus.add(sku);
                }
                // Pending purchases only get their state updated: no signature check, consume or
                // acknowledge.
                int verificationState = purchase.getPurchaseState();
                // Purchase state 1 is PURCHASED; pending (2) and unspecified (0) purchases stop
                // here.
                if (verificationState != 1) {
                    updateSkuStates(purchase);
                    continue;
                }
                // Verify the purchase signature against the app's public key
                String signedData = purchase.getOriginalJson();
                String base64Key = BillingSecurity.BASE64_PUBLIC_KEY;
                String signature = purchase.getSignature();
                // Holds the verification result. It is true only when all three strings are
                // non-empty, the signature decodes as Base64 and SHA1withRSA over the original
                // JSON verifies against the key.
                boolean exception;
                if (TextUtils.isEmpty(signedData) || TextUtils.isEmpty(base64Key)
                        || TextUtils.isEmpty(signature)) {
                    exception = false;
                } else {
                    try {
                        PublicKey key = BillingSecurity.generatePublicKey(base64Key);
                        byte[] signatureBytes = null;
                        try {
                            // Flag 0 is Base64.DEFAULT.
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
                                exception = verifier.verify(signatureBytes);
                            } catch (NoSuchAlgorithmException e) {
                                // A missing SHA1withRSA algorithm does not count as a bad
                                // signature; it aborts processing with an unchecked exception.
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
                // Purchases that fail verification get no state update, consume or acknowledge.
                // Their SKUs stay in currentSkus, so they are not reset to unpurchased either.
                if (!exception) continue;
                updateSkuStates(purchase);
                boolean isPending = false;
                // Example: for SKUs [a, b] with only a in pendingSkus, the flag is set at a, then
                // cleared at b, and the loop stops. The purchase is then acknowledged instead of
                // consumed.
                for (String sku : purchase.getSkus()) {
                    if (pendingSkus.contains(sku)) {
                        isPending = true;
                        continue;
                    }
                    if (isPending) {
                        purchase.getSkus().toString();
                        isPending = false;
                        break;
                    }
                }
                BillingClient billingClient = this.billingClient;
                if (isPending) {
                    // Consume the purchase once
                    if (consumingPurchases.contains(purchase)) continue;
                    // Recorded before the request is sent, so a purchase list arriving while the
                    // consume is in flight skips this purchase; the check relies on Purchase
                    // equality.
                    consumingPurchases.add(purchase);
                    String token = purchase.getPurchaseToken();
                    ConsumeParams consumeParams = ConsumeParams.newBuilder().setPurchaseToken(token).build();
                    ConsumeCallback consumeCallback = new ConsumeCallback(this, purchase);
                    billingClient.consumeAsync(consumeParams, consumeCallback);
                    continue;
                }
                // Already acknowledged purchases need no call; PurchaseCallback receives the
                // acknowledge result.
                if (!purchase.isAcknowledged()) {
                    String token = purchase.getPurchaseToken();
                    AcknowledgePurchaseParams acknowledgeParams = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(token).build();
                    PurchaseCallback acknowledgeCallback = new PurchaseCallback(this, purchase);
                    billingClient.acknowledgePurchase(acknowledgeParams, acknowledgeCallback);
                }
            }
        // With null networkSkuStates, only SKUs found in purchases change state.
        if (networkSkuStates == null) return;
        else {
            for (Object currentSkuObj : networkSkuStates) {
                String sku = (String) currentSkuObj;
                // Example: networkSkuStates [a, b] with purchases only for a posts UNPURCHASED to
                // b, while a keeps whatever updateSkuStates set.
                if (!currentSkus.contains(sku)) {
                    MutableLiveData skuState = (MutableLiveData) skuStateLiveDataMap.get(sku);
                    if (skuState == null) continue;
                    skuState.postValue(SkuState.SKU_STATE_UNPURCHASED);
                }
            }
        }
    }

    /**
     * Queries the SKU details of the in-app and subscription SKUs.
     */
    @SuppressWarnings("unchecked")
    public final void querySkuDetails() {
        BillingClient billingClient = this.billingClient;

        // Each non-empty list sends one request with its product type, and both responses come
        // back to onSkuDetailsResponse.
        if (inAppSkus != null && !inAppSkus.isEmpty()) {
            SkuDetailsParams.Builder billingParams = SkuDetailsParams.newBuilder();
            billingParams.setType("inapp");
            billingParams.setSkusList(new ArrayList<>(inAppSkus));
            billingClient.querySkuDetailsAsync(billingParams.build(), this);
        }

        if (subsSkus != null && !subsSkus.isEmpty()) {
            SkuDetailsParams.Builder billingParams = SkuDetailsParams.newBuilder();
            billingParams.setType("subs");
            billingParams.setSkusList(new ArrayList<>(subsSkus));
            billingClient.querySkuDetailsAsync(billingParams.build(), this);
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
        for (String sku : purchase.getSkus()) {
            MutableLiveData skuStateLiveData =
                    (MutableLiveData) skuStateLiveDataMap.get(sku);
            // SKUs without a LiveData from createSkuLiveData are ignored.
            if (skuStateLiveData == null) {
                continue;
            }
            boolean isAcknowledged = purchase.isAcknowledged();

            int purchaseVerification = purchase.getPurchaseState();
            // State 0 maps to UNPURCHASED, 1 to PURCHASED or, once acknowledged,
            // PURCHASED_AND_ACKNOWLEDGED, and 2 to PENDING; other values leave the state
            // unchanged.
            switch (purchaseVerification) {
                case 0:
                    skuStateLiveData.postValue(SkuState.SKU_STATE_UNPURCHASED);
                    break;
                case 1:
                    if (isAcknowledged) {
                        skuStateLiveData.postValue(SkuState.SKU_STATE_PURCHASED_AND_ACKNOWLEDGED);
                    } else {
                        skuStateLiveData.postValue(SkuState.SKU_STATE_PURCHASED);
                    }
                    break;
                case 2:
                    skuStateLiveData.postValue(SkuState.SKU_STATE_PENDING);
                    break;
                default:
                    purchase.getPurchaseState();
            }
        }
    }

    /**
     * Runs on ON_RESUME of a lifecycle this object observes. It queries owned purchases again only
     * after a successful setup, and only while billingOkLiveData is null or FALSE.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void resume() {
        Object value = billingOkLiveData.getValue();

        if (billingReady && (value == null ||
                !(Boolean) value)) {
            final BillingClient billingClient = this.billingClient;
            BillingSignInCallback signInCallback = new BillingSignInCallback(this);
            billingClient.queryPurchasesAsync("inapp", signInCallback);
            billingClient.queryPurchasesAsync("subs", new SubsQueryCallback(this));
        }
    }

    /**
     * Starts the store's purchase flow for the SKU. Nothing starts until the SKU's details have
     * come from the store; the purchase itself comes back through onPurchasesUpdated.
     */
    public final boolean launchBillingFlow(Activity activity, String sku) {
        // Details come from the cached LiveData, so a SKU with no entry, or whose details never
        // arrived, returns false without calling the store.
        LiveData<SkuDetails> details = (LiveData<SkuDetails>) skuDetailsLiveDataMap.get(sku);
        SkuDetails skuDetails = details == null ? null : details.getValue();
        if (skuDetails == null) {
            Log.e("BillingDataSource", "SkuDetails not found for: " + sku);
            return false;
        }
        BillingFlowParams params = BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build();
        BillingResult result = billingClient.launchBillingFlow(activity, params);
        // True only when the store accepted launching the flow; the outcome of the purchase is not
        // known yet.
        return result.getResponseCode() == BillingClient.BillingResponseCode.OK;
    }
}
