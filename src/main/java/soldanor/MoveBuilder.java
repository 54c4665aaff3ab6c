/*
 * Fits the shared AI player base to this game by supplying only the state encoding; the
 * constructor passes its arguments straight to the base.
 */
package soldanor;

import app.game.state.AbstractAiPlayer;
import app.game.state.GameRules;
import app.game.state.GameState;
import bridge.GameEngine;
import bridge.StateRecord;

/**
 * The computer player of one seat. Each query to its engine carries "seat|record": this seat's
 * number, then the whole state record as the game engine gave it (GameLog.getState), so the
 * helper engine, which holds only the rules and the level, has all it needs.
 */
public final class MoveBuilder extends AbstractAiPlayer {

    public MoveBuilder(GameEngine engine, GameRules rules, int seat, String code) {
        super(engine, rules, seat, code);
    }

    @Override
    public String encodeState(GameState game) {
        // Every state passed in must be a StateRecord; for seat 2 this gives "2|" followed by the
        // record.
        return playerIndex + "|" + ((StateRecord) game).record;
    }
}
