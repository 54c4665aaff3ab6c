/*
 * Holds what one hint computation reads and writes: the game state and AI player taken from the
 * fragment, the hosting activity, the move the worker fills in, and a cancel flag.
 */
package app.cards.images;

import app.game.state.GameState;

import soldanor.MoveBuilder;

import com.briteren.android.cards.PlayActivity;
import com.briteren.android.cards.layout.CardGameFragment;
import com.briteren.cards.game.move.Move;

/**
 * State shared by a hint computation.
 */
public final class HintContext {

    public final GameState state;
    public final MoveBuilder strategy;
    public final PlayActivity activity;

    public Move move = null;
    public boolean cancelled;

    public HintContext(CardGameFragment fragment) {
        this.state = fragment.gameState;
        this.strategy = fragment.createAiPlayer();
        // The fragment's activity must be a PlayActivity, or this cast throws.
        this.activity = (PlayActivity) fragment.getActivity();
    }
}
