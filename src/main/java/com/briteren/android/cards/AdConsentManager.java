package com.briteren.android.cards;

import app.ui.CardsApplication;
import app.ui.ConsentCancelAction;
import app.ui.ConsentShowAction;
import app.ui.RunnableWrapper;

import android.app.Activity;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;

public final class AdConsentManager {

    public ConsentInformation consentInformation = UserMessagingPlatform.getConsentInformation(CardsApplication.appContext());

    /**
     * Updates the consent information, then shows the consent form when consent is required.
     * onDone runs once this is over, whether or not the update or the form succeeded.
     */
    public final void requestConsent(final Activity activity, final Runnable onDone) {
        consentInformation.requestConsentInfoUpdate(activity, new ConsentRequestParameters.Builder().build(),
                () -> {
                    saveConsentType();
                    if (consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.REQUIRED) {
                        loadAndShowConsentForm(activity, onDone);
                    } else {
                        onDone.run();
                    }
                }, new ConsentCancelAction(this, onDone));
    }

    /**
     * If no form config is available, onLoaded runs at once and no form is built.
     */
    public final void loadAndShowConsentForm(final Activity activity, final Runnable onLoaded) {
        boolean formAvailable = this.consentInformation.isConsentFormAvailable();
        if (formAvailable) {
            ConsentShowAction cb = new ConsentShowAction(this, activity, onLoaded);
            RunnableWrapper callback2 = new RunnableWrapper(onLoaded);
            UserMessagingPlatform.loadConsentForm(activity, cb, callback2);
        } else {
            onLoaded.run();
        }
    }

    /**
     * The privacy options form, from the settings screen. The consent type is saved again when it
     * closes.
     */
    public final void showPrivacyOptionsForm(Activity activity, final ConsentForm.OnConsentFormDismissedListener listener) {
        UserMessagingPlatform.showPrivacyOptionsForm(activity, error -> {
            saveConsentType();
            listener.onConsentFormDismissed(error);
        });
    }

    /**
     * Maps the stored "consent_status" to the AdConsentType of the same name; any other value
     * stays UNKNOWN. The result is stored by enum name under
     * "adConsentType".
     */
    public final void saveConsentType() {
        AppPreferences.AdConsentType type = AppPreferences.AdConsentType.UNKNOWN;

        int status = this.consentInformation.getConsentStatus();
        if (status == ConsentInformation.ConsentStatus.REQUIRED) {
            type = AppPreferences.AdConsentType.REQUIRED;
        } else if (status == ConsentInformation.ConsentStatus.NOT_REQUIRED) {
            type = AppPreferences.AdConsentType.NOT_REQUIRED;
        } else if (status == ConsentInformation.ConsentStatus.OBTAINED) {
            type = AppPreferences.AdConsentType.OBTAINED;
        }
        CardsApplication.cardsCore.prefs.edit().putString("adConsentType", type.toString()).apply();
    }

}
