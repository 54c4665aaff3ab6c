/*
 * A move that carries a player's kitty cards; it writes itself as "km:<player>:<cards>".
 */
package com.briteren.cards.game.move;

import app.game.state.GamePhase;
import bridge.cards.CardList;

public final class KittyMove extends Move {
    public final CardList cards;

    public KittyMove(int playerIndex, GamePhase gameState, CardList cards) {
        super(playerIndex, gameState);
        this.cards = cards;
    }

    @Override
    public String toString() {
        return "km:" + playerIndex + ":" + cards.toString();
    }
}
