package app.ui;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.briteren.android.cards.BaseSignInActivity;
import com.briteren.android.cards.billing.BillingDataSource;

import java.util.List;

import diagnostics.ErrorSettings;

/**
 * One object serves two callbacks. target must be a BillingDataSource for a() and a
 * BaseSignInActivity for f(), or the cast throws ClassCastException.
 */
public final class BillingSignInCallback implements f2.d, b5.d {

    public final Object target;

    public BillingSignInCallback(Object target) {
        this.target = target;
    }

    @Override
    public void a(com.android.billingclient.api.c_2 billingResult, List list) {
        BillingDataSource ds = (BillingDataSource) target;
        // Only a result whose code field is 0 passes the list to processPurchases; any other
        // result drops it unprocessed.
        if (billingResult.a == 0) {
            ds.processPurchases(list, ds.inAppSkus);
        }
    }

    @Override
    public void f(b5.i_2 task) {
        BaseSignInActivity activity = (BaseSignInActivity) target;
        if (task.m()) {
            BaseSignInActivity.log.g("signInSilently success");
            ErrorSettings.record(activity.getLogTag(), "signInSilently success");
            GoogleSignInAccount signInAccount = (GoogleSignInAccount) task.j();
            activity.onPlayServicesConnected(signInAccount);
        } else {
            BaseSignInActivity.log.g("signInSilently failure");
            ErrorSettings.record(activity.getLogTag(), "signInSilently failure");
            activity.onPlayServicesDisconnected();
        }
    }
}
