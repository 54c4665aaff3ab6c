/*
 * Checks the cards the player selected against the current hint move, then either accepts the
 * selection or marks the callback done and asks for a new hint.
 */
package app.tasks;

import bridge.cards.Card;
import bridge.cards.CardConstants;
import bridge.cards.CardList;
import com.briteren.android.cards.layout.CardGameFragment;
import com.briteren.cards.game.move.Move;
import app.cards.images.ConditionalMoveCallback;
import app.cards.images.MoveCallback;

import java.util.List;

public final class QueryTask implements Runnable {
    public final int kind;
    public final Object target;
    public final Object extra;
    public final Object extra2;

    public QueryTask(int kind, Object target, Object extra, Object extra2) {
        this.kind = kind;
        this.target = target;
        this.extra = extra;
        this.extra2 = extra2;
    }

    @Override
    public final void run() {
        switch (kind) {
        default:
            ConditionalMoveCallback moveCallback = (ConditionalMoveCallback) target;
            CardList playerCards = (CardList) extra;
            MoveCallback callback = (MoveCallback) extra2;
            CardGameFragment game = moveCallback.fragment;
            // hintTask.move must be non-null. Its cards form the hint list that the player's cards
            // are compared against below.
            Move candidateMove = game.hintTask.move;
            List<Card> candidateMoveCards = game.getMoveCards(candidateMove);
            CardList hintCards = CardConstants.EMPTY;
            hintCards = new CardList(candidateMoveCards);
            CardGameFragment.LOG.debug("player cards {}, hint cards {}, shownHint {}", playerCards, hintCards, moveCallback.done);
            // If the hint is accepted, the player's cards go to the listener and the hint is
            // cleared. Otherwise the callback is marked done, selectionPrompt must be non-null to be
            // hidden, and a new hint is requested.
            if (game.evaluateHint(candidateMove.playerIndex, playerCards, hintCards)) {
                // The listener gets the player's selected cards, not the hint cards.
                callback.onCardsSelected(playerCards);
                game.selectionPrompt = null;
            } else {
                moveCallback.done = true;
                game.selectionPrompt.hide();
                game.requestHint();
            }
        }
    }
}
