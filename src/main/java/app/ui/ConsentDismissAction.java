package app.ui;

import com.briteren.android.cards.AdConsentManager;

/**
 * Saves the consent type before running onAccept, so the callback sees the saved state.
 */
public final class ConsentDismissAction implements j6.a_2 {
    public final AdConsentManager game;
    public final Runnable onAccept;

    public ConsentDismissAction(AdConsentManager game, Runnable onAccept) {
        this.game = game;
        this.onAccept = onAccept;
    }

    @Override
    public final void a() {
        this.game.saveConsentType();
        this.onAccept.run();
    }
}
