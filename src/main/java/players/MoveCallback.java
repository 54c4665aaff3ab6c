/*
 * Lets a listener follow a computer seat's turn in two calls: one before any move exists, and one
 * with the chosen move.
 */
package players;

import app.game.state.GameState;
import com.briteren.cards.game.move.Move;

/**
 * Told of a computer seat's turn: before the seat chooses its move, and once it has chosen.
 */
public interface MoveCallback {

    void onMoveStarted(GameState state);

    /**
     * Returns once the move has been shown, or false if the wait was interrupted.
     */
    boolean onMoveChosen(GameState state, Move move);
}
