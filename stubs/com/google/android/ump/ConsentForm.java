// Stand-in for the User Messaging Platform (com.google.android.ump.ConsentForm), which is not
// served here. Showing the form records consent as obtained and reports the form dismissed, on
// the main thread; it shows nothing.
package com.google.android.ump;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class ConsentForm {
    public interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }

    private final ConsentInformation information;

    ConsentForm(ConsentInformation information) {
        this.information = information;
    }

    public void show(Activity activity, OnConsentFormDismissedListener listener) {
        information.prefs.edit().putInt(ConsentInformation.KEY_STATUS, ConsentInformation.ConsentStatus.OBTAINED).apply();
        new Handler(Looper.getMainLooper()).post(() -> listener.onConsentFormDismissed(null));
    }
}
