/*
 * Handles the billing library's answer to one consume request. The purchase always leaves
 * consumingPurchases first, so a later pass can try it again even after a failed attempt. Only
 * response code 0 (OK) then marks each of its SKUs unpurchased and posts the SKU list to
 * inAppSkuEvents. postValue works from any thread, so the answer needs no switch to the main
 * thread.
 */
package consume;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.briteren.android.cards.billing.BillingDataSource;

import androidx.lifecycle.MutableLiveData;

/**
 * The end of a purchase's consumption: a consumed SKU can be bought again, so it is unpurchased,
 * and the purchase is posted as an in-app SKU event.
 */
public final class ConsumeCallback implements ConsumeResponseListener {
    public final BillingDataSource dataSource;
    public final Purchase purchase;

    public ConsumeCallback(BillingDataSource dataSource, Purchase purchase) {
        this.dataSource = dataSource;
        this.purchase = purchase;
    }

    @Override
    public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
        dataSource.consumingPurchases.remove(purchase);
        if (billingResult.getResponseCode() == 0) {
            for (String sku : purchase.getSkus()) {
                // A SKU with no LiveData in the map is skipped, while the event below still lists
                // every SKU of the purchase.
                MutableLiveData skuState = (MutableLiveData) dataSource.skuStateLiveDataMap.get(sku);
                if (skuState != null) {
                    skuState.postValue(BillingDataSource.SkuState.SKU_STATE_UNPURCHASED);
                }
            }
            dataSource.inAppSkuEvents.postValue(purchase.getSkus());
        }
    }
}
