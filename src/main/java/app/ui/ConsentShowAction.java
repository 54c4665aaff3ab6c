/*
 * Shows a consent form as soon as it has loaded, over the given activity. It attaches a
 * ConsentDismissAction, so closing the form saves the consent type and then runs onDismiss.
 */
package app.ui;

import android.app.Activity;

import com.briteren.android.cards.AdConsentManager;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.UserMessagingPlatform;

public final class ConsentShowAction implements UserMessagingPlatform.OnConsentFormLoadSuccessListener {
    public final AdConsentManager game;
    public final Activity activity;
    public final Runnable onDismiss;

    public ConsentShowAction(AdConsentManager game, Activity activity, Runnable onDismiss) {
        this.game = game;
        this.activity = activity;
        this.onDismiss = onDismiss;
    }

    @Override
    public final void onConsentFormLoadSuccess(ConsentForm form) {
        AdConsentManager game = this.game;
        // getClass() here only serves to throw a NullPointerException when game is null, before
        // the form is shown.
        game.getClass();
        ConsentDismissAction action = new ConsentDismissAction(game, onDismiss);
        form.show(activity, action);
    }
}
