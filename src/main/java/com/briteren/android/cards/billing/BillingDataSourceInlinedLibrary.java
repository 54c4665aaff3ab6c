// Play Billing internals that BillingDataSource had inlined; replaced there by one call
// each of the stand-in (consumeAsync, acknowledgePurchase, getPurchaseState...); kept out of the build, see README.
package com.briteren.android.cards.billing;

import app.AcknowledgeCallback;
import android.text.TextUtils;
import com.android.billingclient.api.a_2;
import f2.g_2;
import f2.w_2;
import f2.x;
import f2.z;
import org.json.JSONObject;

/**
 * Walks a batch of purchases, reads each one's JSON, and then either consumes or acknowledges it
 * through the billing client. A callback made for that purchase receives the outcome. Both
 * branches answer the callback at once, without calling T, when billingClient.K() is false. The
 * acknowledge branch also answers at once for an empty token or a false billingClient.A. Otherwise
 * T gets the request task, 30000L, a fallback task and billingClient.P(), and a null return from T
 * sends soldanor.R() to the callback. A null token throws, which ends the loop for every purchase
 * after it.
 */
final class BillingDataSourceInlinedLibrary {

    public final void processPurchases(List<Purchase> purchasesList, List<String> networkSkuStates) {
                JSONObject purchaseJson = purchase.c;
                // purchaseState 4 maps to 2 (pending) and anything else, a missing field included,
                // to 1. Pending purchases only get their state updated: no signature check,
                // consume or acknowledge.
                int verificationState = purchaseJson.optInt("purchaseState", 1) != 4 ? 1 : 2;
                a_2 billingClient = this.billingClient;
                if (isPending) {
                    // Consume the purchase once
                    if (consumingPurchases.contains(purchase)) continue;
                    // The purchase is marked before the request goes out, and ConsumeCallback
                    // takes it off again when the answer arrives. A purchase seen again while its
                    // consume is in flight is therefore skipped, and it can be tried again once an
                    // attempt has failed.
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
                    // Purchases taken into this branch never reach the acknowledge check below,
                    // whatever the consume outcome.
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
                    // The early answers are checked in this order: K(), then the empty token, then
                    // A. So an empty token gets e_2.i even when billingClient.A is also false.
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
}
