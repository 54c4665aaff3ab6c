/*
 * Pairs the engine's game log with the index of the latest state reached. A new game builds the
 * log from the rules, the seed, one level code per seat and the human-seat option. A saved game is
 * rebuilt from the JSON that toString writes, which holds the log's own save string under "game"
 * and the index under "index".
 */
package soldanor;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;

import app.game.state.GameLog;
import bridge.GameEngine;
import bridge.SoldanorRules;

/**
 * A game in progress: the engine's record of it and the index of the state it has reached. It is
 * saved as JSON under the "gameJson" preference and restored from that text.
 */
public final class GameSnapshot {

    /**
     * The game itself: the rules it is played by and the engine's log of its states.
     */
    public static final class Game {
        public final GameLog log;
        public final SoldanorRules rules;

        public Game(GameLog log) {
            this.log = log;
            // The engine's own reading of the rules, as it answered after the game was created.
            this.rules = log.aiWrapper.rules;
        }
    }

    public final Game game;
    /**
     * Index in the log of the latest state; the driver moves it on after each step.
     */
    public int index;

    /**
     * Restores a game saved by toString. Text that is not such a save throws.
     */
    public GameSnapshot(String json) throws JSONException {
        JSONObject o = new JSONObject(json);
        // The restored log is given a new GameEngine.
        game = new Game(new GameLog(new GameEngine(), o.getString("game")));
        // A missing key or a non-numeric index makes getString or getInt throw JSONException.
        index = o.getInt("index");
    }

    /**
     * Starts a new game with the given rules from the deal sequence seed. The players handed to
     * the engine are the computer level codes of the four seats, and the one option names the
     * human's seat ("h" and the seat), whose cards the states show.
     */
    public GameSnapshot(GameEngine engine, SoldanorRules rules, long seed, int humanSeat) {
        // playerLevels is split on ',' into one code per seat; "3,3,3,3" gives four players.
        ArrayList<String> players = new ArrayList<>(Arrays.asList(rules.playerLevels.split(",")));
        ArrayList<String> options = new ArrayList<>();
        options.add("h" + humanSeat);
        game = new Game(new GameLog(engine, rules, seed, players, options));
        // A new game starts at the first state of the log.
        index = 0;
    }

    /**
     * The save text: the state index and the engine's save string.
     */
    @Override
    public String toString() {
        try {
            JSONObject o = new JSONObject();
            o.put("index", index);
            o.put("game", game.log.toString());
            return o.toString();
        } catch (JSONException e) {
            // The checked exception from put is rethrown unchecked so that toString keeps its
            // plain signature.
            throw new IllegalStateException(e);
        }
    }
}
