/*
 * A bidding move in which a player picks a suit holder; it writes itself as
 * "bcm:<player>:<choice>".
 */
package com.briteren.cards.game.move;

import app.game.state.GamePhase;
import bridge.cards.SuitHolder;

public final class BidChoiceMove extends Move {
    public final SuitHolder bidChoice;

    public BidChoiceMove(int playerIndex, GamePhase gameState, SuitHolder bidChoice) {
        super(playerIndex, gameState);
        this.bidChoice = bidChoice;
    }

    @Override
    public String toString() {
        return "bcm:" + playerIndex + ":" + bidChoice;
    }
}
