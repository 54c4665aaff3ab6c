/*
 * A move with no data beyond the player and the phase; it writes itself as "gm:<player>".
 */
package com.briteren.cards.game.move;

import app.game.state.GamePhase;

public final class StartMove extends Move {

    public StartMove(int playerIndex, GamePhase gameState) {
        super(playerIndex, gameState);
    }

    @Override
    public String toString() {
        return "gm:" + playerIndex;
    }

}
