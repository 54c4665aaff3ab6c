/*
 * A request to undo play, either back by one move or to the start of the hand or of play, or to
 * skip the hand. toString writes "um:<player>:<code>".
 */
package com.briteren.cards.game.move;

import app.game.state.GamePhase;

public final class UndoMove extends Move {

    public enum UndoType {
        lastMove,
        startHand,
        startPlay,
        skipHand}
    /**
     * This field is not final, so unlike the other move fields it can change after construction.
     */
    public UndoType undoType;

    public UndoMove(int playerIndex, GamePhase gameState, UndoType undoType) {
        super(playerIndex, gameState);
        this.undoType = undoType;
    }
    @Override
    public String toString() {
        switch (undoType) {
            case lastMove:
                return "um:" + playerIndex + ":lt";
            case startHand:
                return "um:" + playerIndex + ":sh";
            case startPlay:
                return "um:" + playerIndex + ":sp";
            case skipHand:
                return "um:" + playerIndex + ":skh";
        }
        // Each of the four undo types returns above, so this line is reached only for a value that
        // matches none of them.
        throw new UnsupportedOperationException();
    }
}
