/*
 * A move that records a player's yes or no answer; it writes itself as "ynm:<player>:y" or
 * "ynm:<player>:n".
 */
package com.briteren.cards.game.move;

import app.game.state.GamePhase;

public final class YesNoMove extends Move {
    public final boolean yes;

    public YesNoMove(int playerIndex, GamePhase gameState, boolean yes) {
        super(playerIndex, gameState);
        this.yes = yes;
    }

    @Override
    public String toString() {
        return "ynm:" + playerIndex + ":" + (yes ? "y" : "n");
    }

}
