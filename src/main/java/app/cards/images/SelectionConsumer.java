package app.cards.images;

import java.util.function.Consumer;

import com.briteren.android.cards.layout.CardGameFragment;

/**
 * Starts a new game in the fragment's session from the selected seed, then starts
 * the game controller.
 */
public final class SelectionConsumer implements Consumer<Long> {

    public final CardGameFragment fragment;

    public SelectionConsumer(final CardGameFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void accept(final Long which) {
        // The game is created first, so the controller starts it with this seed.
        fragment.gameSession.newGame(fragment.getSettings().getGameConfig(), which);
        fragment.startGameController();
    }
}
