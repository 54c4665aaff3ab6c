/*
 * Routes two unrelated callbacks through one object, and the type of `target` depends on the role.
 * As a Play Billing purchases listener the target must be a `BillingDataSource`. As a `Task`
 * completion listener it must be a `BaseSignInActivity`. Each callback casts `target` on entry, so
 * an instance registered for the other role throws ClassCastException.
 */
package app.ui;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.briteren.android.cards.BaseSignInActivity;
import com.briteren.android.cards.billing.BillingDataSource;

import java.util.List;

import diagnostics.ErrorSettings;

public final class BillingSignInCallback implements PurchasesResponseListener, OnCompleteListener {

    public final Object target;

    public BillingSignInCallback(Object target) {
        this.target = target;
    }

    @Override
    public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list) {
        BillingDataSource ds = (BillingDataSource) target;
        // Response code 0 is the billing library's OK code; any other result is dropped with no
        // retry or log.
        if (billingResult.getResponseCode() == 0) {
            ds.processPurchases(list, ds.inAppSkus);
        }
    }

    @Override
    public void onComplete(Task task) {
        BaseSignInActivity activity = (BaseSignInActivity) target;
        if (task.isSuccessful()) {
            BaseSignInActivity.LOG.g("signInSilently success");
            ErrorSettings.record(activity.getLogTag(), "signInSilently success");
            // A successful silent sign-in task yields a `GoogleSignInAccount`, which the activity
            // takes as its connected account.
            GoogleSignInAccount signInAccount = (GoogleSignInAccount) task.getResult();
            activity.onPlayServicesConnected(signInAccount);
        } else {
            BaseSignInActivity.LOG.g("signInSilently failure");
            ErrorSettings.record(activity.getLogTag(), "signInSilently failure");
            activity.onPlayServicesDisconnected();
        }
    }
}
