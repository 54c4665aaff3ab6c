/*
 * Handles the answer to a query of owned subscriptions by passing the purchases to the data
 * source, together with the subscription SKUs to check them against.
 */
package purchases;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.briteren.android.cards.billing.BillingDataSource;

import java.util.List;

/**
 * The subscriptions owned, as the store lists them, go to processPurchases with the subscription
 * SKUs, as BillingSignInCallback does for the in-app SKUs.
 */
public final class SubsQueryCallback implements PurchasesResponseListener {
    public final BillingDataSource dataSource;

    public SubsQueryCallback(BillingDataSource dataSource) {
        this.dataSource = dataSource;
    }

    @Override
    public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list) {
        // Response code 0 is BillingResponseCode.OK; with any other code the list is ignored and
        // nothing is processed.
        if (billingResult.getResponseCode() == 0) {
            dataSource.processPurchases(list, dataSource.subsSkus);
        }
    }
}
