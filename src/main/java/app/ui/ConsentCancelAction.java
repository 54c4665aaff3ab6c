package app.ui;

import com.briteren.android.cards.AdConsentManager;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.FormError;

/**
 * When the consent information cannot be updated, runs the cancel runnable, so the caller goes on
 * with the consent it had.
 */
public final class ConsentCancelAction implements ConsentInformation.OnConsentInfoUpdateFailureListener {
    public final AdConsentManager game;
    public final Runnable onCancel;

    public ConsentCancelAction(AdConsentManager game, Runnable onCancel) {
        this.game = game;
        this.onCancel = onCancel;
    }

    @Override
    public final void onConsentInfoUpdateFailure(FormError error) {
        this.onCancel.run();
    }
}
