package app.cards.images;

import java.util.function.Consumer;

import com.briteren.android.cards.layout.CardGameFragment;

/**
 * Stores the selected value in the fragment's game session, then starts
 * the game controller.
 */
public final class SelectionConsumer implements Consumer<Long> {

    public final CardGameFragment fragment;

    public SelectionConsumer(final CardGameFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void accept(final Long which) {
        // Stored first, so the session already holds the value under the settings key when the
        // controller starts.
        fragment.gameSession.put(fragment.getSettings().getKey(), which);
        fragment.startGameController();
    }
}
