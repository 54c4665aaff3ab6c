/*
 * A move in which a player discards a list of cards; it writes itself as "dm:<player>:<cards>".
 */
package com.briteren.cards.game.move;

import app.game.state.GamePhase;
import bridge.cards.CardList;

public final class DiscardMove extends Move {
    public final CardList cards;

    public DiscardMove(int playerIndex, GamePhase gameState, CardList cards) {
        super(playerIndex, gameState);
        this.cards = cards;
    }

    @Override
    public String toString() {
        return "dm:" + playerIndex + ":" + cards.toString();
    }

}
