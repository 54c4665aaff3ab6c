/*
 * A move in which a player passes a list of cards; it writes itself as "psm:<player>:<cards>".
 */
package com.briteren.cards.game.move;

import app.game.state.GamePhase;
import bridge.cards.CardList;

public final class PassCardsMove extends Move {
    public final CardList cards;

    public PassCardsMove(int playerIndex, GamePhase gameState, CardList cards) {
        super(playerIndex, gameState);
        this.cards = cards;
    }

    @Override
    public String toString() {
        return "psm:" + playerIndex + ":" + cards.toString();
    }

}
