/*
 * Passes one human move into the fragment's move queue, doing nothing once the activity is
 * finishing.
 */
package tasks;

import com.briteren.android.cards.layout.CardGameFragment;
import com.briteren.cards.game.move.Move;

/**
 * Hands the human's move, once its animation is over, to the game waiting in getMove.
 */
public final class MoveTask implements Runnable {

    public final CardGameFragment fragment;
    public final int kind;
    public final Move move;

    public MoveTask(CardGameFragment fragment, int kind, Move move) {
        this.fragment = fragment;
        this.kind = kind;
        this.move = move;
    }

    @Override
    public void run() {
        // Nothing is queued once the activity is finishing.
        if (fragment.isActivityFinishing()) {
            return;
        }
        // The queue holds one move: a second move for the same turn is dropped.
        if (!fragment.moveQueue.offer(move)) {
            CardGameFragment.LOG.info("move dropped, one is already waiting");
        }
    }
}
