package app.ui;

import android.os.Handler;

import com.android.billingclient.api.Purchase;
import com.briteren.android.cards.billing.BillingDataSource;

/**
 * Shared callback. onResult treats owner and name as a LeaderboardUpdater and a leaderboard id
 * string. onAcknowledgePurchaseResponse treats them as a BillingDataSource and a Purchase.
 */
public final class PurchaseCallback implements tasks.ResultListener {
    public final Object owner, name;

    public PurchaseCallback(Object owner, Object name) {
        this.owner = owner;
        this.name = name;
    }

    @Override
    public final void onResult(Object result) {
        LeaderboardUpdater updater = (LeaderboardUpdater) owner;
        String sku = (String) name;
        games.DataResult returnedData = (games.DataResult) result;
        // Missing entry data counts as zero previous wins, so the first win submits 1.
        long wins = 0;
        if (returnedData != null) {
            if (returnedData.data != null) {
                wins = ((leaderboards.LeaderboardEntry) returnedData.data).getScore();
            } else {
                LeaderboardUpdater.LOG.log("incrementLeaderboard get data null");
            }
            wins += 1;
            LeaderboardUpdater.LOG.logFormat(wins, "incrementLeaderboard wins {}");
            signin.SignInStore gsi = signin.SignInStore.getInstance(updater.activity);
            boolean signedIn;
            // Sign-in state is read while holding the SignInStore lock.
            synchronized (gsi) {
                signedIn = gsi.account != null;
            }
            // The score is submitted only if the account is still signed in when the fetch
            // returns.
            if (signedIn) {
                api.ApiClient client = (gamesimpl.ScoresClientImpl) updater.achievementsClient;
                calls.TaskCall.Builder call = new calls.TaskCall.Builder<>();
                call.body = new com.google.android.gms.internal.ads.l1_2(wins, sku);
                call.methodKey = 6637;
                client.execute(1, call.build());
            } else {
                LeaderboardUpdater.LOG.log("incrementLeaderboard no longer connected");
            }
        } else {
            LeaderboardUpdater.LOG.log("incrementLeaderboard no data");
        }
    }

    public final void onAcknowledgePurchaseResponse(com.android.billingclient.api.c_2 billingResult) {
        BillingDataSource billingDataSource = (BillingDataSource) owner;
        Purchase purchase = (Purchase) name;
        Handler handler = BillingDataSource.handler;
        // When billingResult.a is 0, each tracked SKU is marked PURCHASED_AND_ACKNOWLEDGED. SKUs
        // without LiveData are skipped, then the whole SKU list is posted.
        if (billingResult.a == 0) {
            for (String sku : purchase.b()) {
                BillingDataSource.SkuState newSkuState = BillingDataSource.SkuState.SKU_STATE_PURCHASED_AND_ACKNOWLEDGED;
                androidx.lifecycle.r_2 skuStateLiveData =
                        (androidx.lifecycle.r_2) billingDataSource.skuStateLiveDataMap.get(sku);
                if (skuStateLiveData == null) {
                    continue;
                }
                skuStateLiveData.j(newSkuState);
            }
            billingDataSource.inAppSkuEvents.j(purchase.b());
        }
    }
}
