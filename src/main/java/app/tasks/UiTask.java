/*
 * Runs one of two UI steps picked by kind. Kind 1 replaces the main view with the loading overlay.
 * Any other kind shows the fragment's current hint move and asks for a card selection.
 */
package app.tasks;

import android.view.View;

import com.briteren.android.cards.MainActivity;
import com.briteren.android.cards.layout.CardGameFragment;
import com.briteren.android.soldanor.R;

public final class UiTask implements Runnable {
    public final int kind;
    public final Object target;

    public UiTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
        case 1:
            MainActivity.LoadingScreen loadingScreen = (MainActivity.LoadingScreen) target;
            loadingScreen.getClass();
            MainActivity.LOG3.info("showing loading screen");
            MainActivity activity = loadingScreen.outer;
            activity.findViewById(R.id.main).setVisibility(View.GONE);
            activity.findViewById(R.id.loading_overlay).setVisibility(View.VISIBLE);
            // After the overlay is visible, suppressHide is set and the pending showRunnable is
            // cleared because it has now run.
            loadingScreen.suppressHide = true;
            loadingScreen.showRunnable = null;
            break;

        default:
            CardGameFragment cardGameFragment = (CardGameFragment) target;
            // hintTask.move is shown before card selection is requested.
            cardGameFragment.showHintMove(cardGameFragment.hintTask.move);
            cardGameFragment.requestCardSelection(false);
            break;
        }
    }
}
