/*
 * Builds the billing source for the single remove-ads product and exposes, as live data, whether
 * ads are removed. RemoveAdsBilling turns the product's purchase state into a boolean, and the
 * outer class only forwards the purchase and statistics calls. billingDataSource must be assigned
 * before RemoveAdsBilling is constructed, because that constructor reads its state map.
 */
package services;

import android.app.Activity;
import android.app.Application;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.ProcessLifecycleOwner;

import app.ui.CardsApplication;

import com.briteren.android.cards.billing.BillingDataSource;

/**
 * The app's services: billing, with the remove-ads purchase, and the statistics screen.
 */
public final class AppServices {

    public static final String REMOVE_ADS_SKU = "remove_ads";

    public final BillingDataSource billingDataSource;
    public final RemoveAdsBilling billing;
    /**
     * Whether ads are removed, each time billing learns it; activities observe it.
     */
    public final LiveData<Boolean> stateChanges;

    public AppServices(Application application) {
        billingDataSource = new BillingDataSource(application, new String[]{REMOVE_ADS_SKU});
        // Purchases are queried again each time the app comes back to the foreground.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(billingDataSource);
        billing = new RemoveAdsBilling();
        stateChanges = billing.adsRemoved;
    }

    /**
     * The remove-ads purchase.
     */
    public final class RemoveAdsBilling {
        /**
         * True once the remove-ads purchase is verified, false once billing finds none.
         */
        public final MediatorLiveData<Boolean> adsRemoved = new MediatorLiveData<>();

        RemoveAdsBilling() {
            // The state map is keyed by product id, and the cast treats the entry for
            // REMOVE_ADS_SKU as LiveData of SkuState.
            LiveData<BillingDataSource.SkuState> skuState =
                    (LiveData<BillingDataSource.SkuState>) billingDataSource.skuStateLiveDataMap.get(REMOVE_ADS_SKU);
            // Every state other than the two purchased ones maps to false, so ads stay until a
            // purchase is seen.
            adsRemoved.addSource(skuState, state -> adsRemoved.setValue(
                    state == BillingDataSource.SkuState.SKU_STATE_PURCHASED
                            || state == BillingDataSource.SkuState.SKU_STATE_PURCHASED_AND_ACKNOWLEDGED));
        }

        public void purchaseRemoveAds(Activity activity) {
            billingDataSource.launchBillingFlow(activity, REMOVE_ADS_SKU);
        }
    }

    public void purchaseRemoveAds(Activity activity) {
        billing.purchaseRemoveAds(activity);
    }

    public void showStatistics(Activity activity) {
        // Statistics are reached by attaching the activity to the application's single instance.
        CardsApplication.instance.attachActivity(activity);
    }
}
