// Lifecycle internals that R8 had inlined into BillingDataSource; replaced there by one call each of the
// library's public API (LiveData.getValue); kept out of the build, see README.
package com.briteren.android.cards.billing;

import androidx.lifecycle.LiveData;

/**
 * Reads the value billingOkLiveData holds straight from its field e rather than through a getter,
 * and maps the LiveData.k marker to null.
 */
final class BillingDataSourceInlinedLifecycle {

    public void resume() {
        Object value = billingOkLiveData.e;
        // A value equal to LiveData.k is treated like no value.
        if (value == LiveData.k) value = null;
    }
}
