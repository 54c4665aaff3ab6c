/*
 * A move for a player's in-play actions: playing a card, claiming or answering a claim, revealing
 * trump, or ending the hand early. Each constructor fixes which fields carry data, and toString
 * writes a short "pm:<player>:<code>" form for each type.
 */
package com.briteren.cards.game.move;

import app.game.state.GamePhase;
import bridge.cards.Card;

public final class PlayerActionMove extends Move {
    public enum ActionType {
        playCard,
        claim,
        claimReject,
        claimAccept,
        revealTrump,
        finishHandEarly
    }

    public final Card card;
    public final ActionType type;
    /**
     * Set only by the four-argument constructor; every other constructor leaves it at 0, and
     * toString shows it only for claim.
     */
    public final int numTricks;

    /**
     * A card always means a playCard action; the other constructors leave card null.
     */
    public PlayerActionMove(int playerIndex, GamePhase gameState, Card card) {
        super(playerIndex, gameState);
        this.card = card;
        this.type = ActionType.playCard;
        this.numTricks = 0;
    }

    public PlayerActionMove(int playerIndex, GamePhase gameState, ActionType type) {
        super(playerIndex, gameState);
        this.card = null;
        this.type = type;
        this.numTricks = 0;
    }

    public PlayerActionMove(int playerIndex, GamePhase gameState, ActionType type, int numTricks) {
        super(playerIndex, gameState);
        this.card = null;
        this.type = type;
        this.numTricks = numTricks;
    }

    @Override
    public String toString() {
        switch (type) {
            case playCard: {
                // For example, player 2 playing a card gives "pm:2:pc:" followed by the card's own
                // text.
                return "pm:" + playerIndex + ":pc:" + card.toString();
            }
            case claim: {
                return "pm:" + playerIndex + ":c:" + numTricks;
            }
            case claimReject: {
                return "pm:" + playerIndex + ":cr";
            }
            case claimAccept: {
                return "pm:" + playerIndex + ":ca";
            }
            case revealTrump: {
                return "pm:" + playerIndex + ":rt";
            }
            case finishHandEarly: {
                return "pm:" + playerIndex + ":fe";
            }
            // Each of the six current action types has a case above, so this is reached only for a
            // type without one.
            default:
                throw new UnsupportedOperationException();
        }
    }

}
