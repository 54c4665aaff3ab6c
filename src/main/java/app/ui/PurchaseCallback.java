/*
 * Serves two unrelated asynchronous results with one class, so the constructor arguments must
 * match whichever callback the instance is registered for, or the casts throw ClassCastException.
 * The leaderboard path reads the player's current score, adds one and submits it back; the billing
 * path turns a successful acknowledgement into updates on LiveData that observers receive on the
 * main thread.
 */
package app.ui;

import android.os.Handler;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.briteren.android.cards.billing.BillingDataSource;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.games.AnnotatedData;
import com.google.android.gms.games.LeaderboardsClient;
import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.tasks.OnSuccessListener;

/**
 * Shared callback. onSuccess treats owner and name as a LeaderboardUpdater and a leaderboard id
 * string. onAcknowledgePurchaseResponse treats them as a BillingDataSource and a Purchase.
 */
public final class PurchaseCallback implements OnSuccessListener<Object>, AcknowledgePurchaseResponseListener {
    public final Object owner, name;

    public PurchaseCallback(Object owner, Object name) {
        this.owner = owner;
        this.name = name;
    }

    @Override
    public final void onSuccess(Object result) {
        LeaderboardUpdater updater = (LeaderboardUpdater) owner;
        String leaderboardId = (String) name;
        AnnotatedData returnedData = (AnnotatedData) result;
        // Starts at 0, so a result whose score is null still submits 1.
        long wins = 0;
        if (returnedData != null) {
            if (returnedData.get() != null) {
                // The stored raw score as a long; e.g. 41 read here is submitted as 42.
                wins = ((LeaderboardScore) returnedData.get()).getRawScore();
            } else {
                LeaderboardUpdater.LOG.log("incrementLeaderboard get data null");
            }
            // The increment happens only when a result arrived at all; a null result submits
            // nothing.
            wins += 1;
            LeaderboardUpdater.LOG.logFormat(wins, "incrementLeaderboard wins {}");
            // Sign-in is checked again when the result arrives, and no score is sent once the
            // account is gone.
            boolean signedIn = GoogleSignIn.getLastSignedInAccount(updater.activity) != null;
            if (signedIn) {
                LeaderboardsClient client = updater.leaderboardsClient;
                client.submitScore(leaderboardId, wins);
            } else {
                LeaderboardUpdater.LOG.log("incrementLeaderboard no longer connected");
            }
        } else {
            LeaderboardUpdater.LOG.log("incrementLeaderboard no data");
        }
    }

    @Override
    public final void onAcknowledgePurchaseResponse(BillingResult billingResult) {
        BillingDataSource billingDataSource = (BillingDataSource) owner;
        Purchase purchase = (Purchase) name;
        Handler handler = BillingDataSource.handler;
        // When the response code is 0, each tracked SKU is marked PURCHASED_AND_ACKNOWLEDGED. SKUs
        // without LiveData are skipped, then the whole SKU list is posted.
        if (billingResult.getResponseCode() == 0) {
            for (String sku : purchase.getSkus()) {
                BillingDataSource.SkuState newSkuState = BillingDataSource.SkuState.SKU_STATE_PURCHASED_AND_ACKNOWLEDGED;
                androidx.lifecycle.MutableLiveData skuStateLiveData =
                        (androidx.lifecycle.MutableLiveData) billingDataSource.skuStateLiveDataMap.get(sku);
                if (skuStateLiveData == null) {
                    continue;
                }
                // postValue hands the value to the main thread for delivery; if several are posted
                // before it runs, observers see only the last.
                skuStateLiveData.postValue(newSkuState);
            }
            billingDataSource.inAppSkuEvents.postValue(purchase.getSkus());
        }
    }
}
