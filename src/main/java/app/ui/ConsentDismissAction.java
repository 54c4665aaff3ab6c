/*
 * Runs when the consent form closes. It saves the consent type first, so the type is stored before
 * onAccept continues the caller's flow. The FormError is ignored, so a dismissal with an error
 * takes the same path.
 */
package app.ui;

import com.briteren.android.cards.AdConsentManager;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.FormError;

public final class ConsentDismissAction implements ConsentForm.OnConsentFormDismissedListener {
    public final AdConsentManager game;
    public final Runnable onAccept;

    public ConsentDismissAction(AdConsentManager game, Runnable onAccept) {
        this.game = game;
        this.onAccept = onAccept;
    }

    @Override
    public final void onConsentFormDismissed(FormError error) {
        this.game.saveConsentType();
        this.onAccept.run();
    }
}
