package app.cards.images;

import java.util.List;

import com.briteren.android.cards.layout.CardGameFragment;
import com.briteren.cards.game.move.Move;
import com.briteren.cards.game.move.PassCardsMove;
import com.briteren.cards.game.move.PlayerActionMove;

import bridge.cards.Card;
import bridge.cards.CardList;

/**
 * Responds to a hint request after the player confirms the card
 * selection.
 *
 * <p>Two dispatch paths:
 * <ul>
 *   <li><b>Apply hint</b> ({@code showHint == true}) — evaluate the user's
 *       selection against the hint; either accept it or show the hint
 *       and re-prompt.</li>
 *   <li><b>Cancel hint</b> ({@code showHint == false}) — submit the user's
 *       selection as-is, on behalf of the bound player.</li>
 * </ul>
 */
public final class HintRequestCallback implements MoveCallback {

    public final CardGameFragment fragment;
    public final boolean showHint;
    public final int playerIndex;

    public HintRequestCallback(
            final CardGameFragment fragment,
            final boolean showHint,
            final int playerIndex) {
        this.fragment = fragment;
        this.showHint = showHint;
        this.playerIndex = playerIndex;
    }

    @Override
    public void onCardsSelected(final CardList pcards) {
        final CardGameFragment c = fragment;
        if (showHint) {
            // The hint path plays for the current player from game state, not for playerIndex.
            final int bj = c.gameState.currentPlayer;
            CardGameFragment.LOG.debug("player cards {}, hint {}, whenDifferentHintShown {}",
                    new Object[]{pcards, c.hintTask.move, c.hintShown});

            boolean autoplay = false;
            // hintTask.move must be non-null here, or the type checks below throw.
            final Move hint = c.hintTask.move;
            // compare the selected cards with the hint's cards for claims, card plays and passes
            if (((hint instanceof PlayerActionMove && ((PlayerActionMove) hint).type == PlayerActionMove.ActionType.claim)
                    || hint.isPlayCard() || hint instanceof PassCardsMove)) {
                List<Card> hintc = c.getMoveCards(hint);
                CardList cards = new CardList(hintc);
                boolean valid = c.evaluateHint(hint.playerIndex, pcards, cards);
                if (valid) {
                    autoplay = true;
                }
            }

            // A selection that differs from the hint still goes through once the hint has been
            // shown. The second confirmation is therefore accepted.
            if (autoplay || c.hintShown) {
                // Only the first selected card is played. The rest of pcards is ignored.
                Card play = pcards.first();
                c.makeMove(new PlayerActionMove(bj, c.gameState.phase, play));
            } else {
                c.showHintMove(c.hintTask.move);
                // The hint is shown before re-prompting, so the player sees it while choosing
                // again.
                c.requestCardSelection(false);
            }
        } else {
            // The cancel path submits for the bound playerIndex, whoever is current.
            Card card = pcards.first();
            c.makeMove(new PlayerActionMove(playerIndex, c.gameState.phase, card));

        }
    }
}
