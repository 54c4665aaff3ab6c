/*
 * Turns the player's card selection into a kitty move and submits it through the game fragment,
 * stamped with the player's seat index and the game state's current phase.
 */
package achievements;

import app.cards.images.MoveCallback;
import bridge.cards.CardList;
import com.briteren.android.cards.layout.CardGameFragment;
import com.briteren.cards.game.move.KittyMove;

/**
 * The cards chosen for the kitty become the player's kitty move.
 */
public final class KittyMoveCallback implements MoveCallback {

    public final CardGameFragment fragment;

    public KittyMoveCallback(CardGameFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCardsSelected(CardList selection) {
        fragment.makeMove(new KittyMove(fragment.getPlayerIndex(), fragment.gameState.phase, selection));
    }
}
