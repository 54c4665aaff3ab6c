package app.ui;

import com.briteren.android.cards.AdConsentManager;

/**
 * Holds the manager and a cancel runnable, and declares no methods of its own.
 */
public final class ConsentCancelAction implements j6.b_2 {
    public final AdConsentManager game;
    public final Runnable onCancel;

    public ConsentCancelAction(AdConsentManager game, f1.d0_2 onCancel) {
        this.game = game;
        this.onCancel = onCancel;
    }
}
