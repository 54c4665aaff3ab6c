/*
 * Base of every move type here: it holds the acting player's index and the game phase, and both
 * are set once at construction.
 */
package com.briteren.cards.game.move;

import app.game.state.GamePhase;

public class Move {
    public final int playerIndex;
    public final GamePhase gameState;

    public Move(int playerIndex, GamePhase gameState) {
        this.playerIndex = playerIndex;
        this.gameState = gameState;
    }

    /**
     * True only for a PlayerActionMove whose type is playCard, so a claim or revealTrump action
     * returns false.
     */
    public final boolean isPlayCard() {
        return this instanceof PlayerActionMove && ((PlayerActionMove)this).type == PlayerActionMove.ActionType.playCard;
    }
}
