/*
 * MoveCallback that turns a card selection into a PassCardsMove for the fragment's player in the
 * current game phase, and submits it through makeMove.
 */
package app.cards.images;

import com.briteren.android.cards.layout.CardGameFragment;
import com.briteren.cards.game.move.PassCardsMove;

import bridge.cards.CardList;

/**
 * Impl class for the pass cards call back.
 */
public final class PlayMoveCallback implements MoveCallback {

    public final CardGameFragment fragment;

    public PlayMoveCallback(CardGameFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCardsSelected(CardList selection) {
        fragment.makeMove(new PassCardsMove(fragment.getPlayerIndex(),
                fragment.gameState.phase, selection));
    }
}
