/*
 * A move carrying one bid made by a player; it writes itself as "bm:<player>:<bid>".
 */
package com.briteren.cards.game.move;

import app.game.state.GamePhase;
import bridge.cards.Bid;

public final class BidMove extends Move {
    public final Bid bid;

    public BidMove(int playerIndex, GamePhase gameState, Bid bid) {
        super(playerIndex, gameState);
        this.bid = bid;
    }

    @Override
    public String toString() {
        return "bm:" + playerIndex + ":" + bid;
    }
}
