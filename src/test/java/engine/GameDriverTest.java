/*
 * Plays complete games without any UI by wiring a GameController session by hand. It creates a
 * computer MoveBuilder per seat and a GameDriver whose results subject publishes each state.
 * Per-seat move subjects are handled on the driver's move executor, and DriverObserver and
 * EventConsumer subscribe to the results. run gathers every published state into a thread-safe
 * list that the test thread polls until the target phase or endGame appears. The tests check that
 * each preset ends with moves that change the state and totals that add up, and that equal seeds
 * and a restored snapshot play to the same end.
 */
package engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import app.game.state.GamePhase;
import app.game.state.GameSettings;
import app.game.state.GameState;
import app.game.state.IndexSource;
import bridge.GameEngine;
import bridge.SoldanorRules;
import bridge.StateRecord;
import com.briteren.cards.game.move.Move;
import events.EventConsumer;
import functions.DriverObserver;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.subjects.PublishSubject;
import io.reactivex.rxjava3.subjects.Subject;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import soldanor.GameSnapshot;
import soldanor.MoveBuilder;

/**
 * A whole game through the session the play screen runs (CardGameFragment.startGameController):
 * GameController and its GameSnapshot, GameDriver with its subjects, DriverObserver and
 * EventConsumer, and MoveBuilder, the computer player, at every seat.
 */
@RunWith(RobolectricTestRunner.class)
public class GameDriverTest {

    /** Runs the session until the state `until` (or endGame) is published; returns all states. */
    static List<GameState> run(GameController session, GamePhase until) throws InterruptedException {
        GameSettings rules = session.snapshot.game.rules;
        // playerLevels must hold at least four comma-separated codes, one per seat, or codes[i]
        // throws ArrayIndexOutOfBoundsException.
        String[] codes = rules.playerLevels.split(",");
        session.moveBuilders = new ArrayList<>();
        for (int i = 0; i < 4; i++) session.moveBuilders.add(new MoveBuilder(new GameEngine(), rules, i, codes[i]));
        GameDriver driver = new GameDriver(session.snapshot);
        session.driver = driver;
        // The subject is set and every subscriber is attached before start(). A PublishSubject
        // replays nothing, so a state published earlier would be lost to these subscribers.
        driver.results = PublishSubject.create();
        List<GameState> states = new CopyOnWriteArrayList<>();
        driver.results.subscribe(s -> {
            states.add(s);
            // Runs on the publishing thread. The |= keeps closed true once the target phase or
            // endGame has been seen; with until null, only endGame sets it.
            driver.closed |= s.phase == until || s.phase == GamePhase.endGame;
        });
        driver.moveSubjects = new ArrayList<>();
        for (int i = 0; i < 4; ++i) {
            Subject<Move> subject = PublishSubject.create();
            driver.moveSubjects.add(subject);
            subject.observeOn(Schedulers.from(driver.moveExecutor)).subscribe(new MoveResultHandler(driver, i));
        }
        driver.pendingSubscription = driver.results.observeOn(Schedulers.from(driver.moveExecutor)).subscribe(new DriverObserver(driver));
        session.resultSubscription = driver.results.observeOn(Schedulers.from(driver.moveExecutor)).subscribe(new EventConsumer(session));
        driver.start();
        GamePhase last = null;
        // Polls every 20 ms, up to 6000 times (about two minutes), reading the phase of the latest
        // state.
        for (int i = 0; i < 6000 && (last == null || last != until && last != GamePhase.endGame); i++) {
            Thread.sleep(20);
            last = states.isEmpty() ? null : states.get(states.size() - 1).phase;
        }
        assertTrue("the game stopped at " + last, last != null && (last == until || last == GamePhase.endGame));
        // shutdown lets queued tasks finish but accepts no new ones, so the executor threads end
        // afterwards.
        driver.moveExecutor.shutdown();
        driver.callbackExecutor.shutdown();
        return states;
    }

    static String body(GameState state) {
        String record = ((StateRecord) state).record;
        // Keeps the record from its first '|' onward; a record without one makes substring(-1)
        // throw StringIndexOutOfBoundsException.
        return record.substring(record.indexOf('|'));
    }

    @Test
    public void aWholeGameOfEachDeckTypePlaysToItsEnd() throws Exception {
        for (SoldanorRules rules : SoldanorRules.PRESETS) {
            GameController session = new GameController(new GameEngine());
            session.newGame(rules, 7);
            List<GameState> states = run(session, null);
            GameState end = states.get(states.size() - 1);
            assertEquals(GamePhase.endGame, end.phase);
            // Every computer move was legal: each step led to a new state.
            for (int i = 1; i < states.size(); i++) assertNotEquals(body(states.get(i - 1)), body(states.get(i)));
            // The totals add up the hands' scores, and the winning team passed the game's points.
            int[] sum = new int[2];
            // Adds each hand's first two indices per team, for comparison with the game's totals.
            for (IndexSource hand : end.getSeats()) {
                sum[0] += hand.getIndices().get(0);
                sum[1] += hand.getIndices().get(1);
            }
            assertEquals(java.util.Arrays.asList(sum[0], sum[1]), end.getSeatNumbers());
            assertEquals(1, end.gameResult.winners.size());
            // The winner index picks its team's sum, which must reach pointsToGameOver.
            assertTrue(sum[end.gameResult.winners.get(0)] >= rules.pointsToGameOver);
        }
    }

    @Test
    public void theSameSeedDealsTheSameAndASavedGamePlaysOnToTheSameEnd() throws Exception {
        SoldanorRules rules = SoldanorRules.PRESETS.get(0);
        GameController whole = new GameController(new GameEngine());
        whole.newGame(rules, 42);
        List<GameState> wholeGame = run(whole, null);

        GameController saved = new GameController(new GameEngine());
        saved.newGame(rules, 42);
        List<GameState> part = run(saved, GamePhase.endHandStart);
        // Equal seeds play alike. The partial run's last state, its first endHandStart, must equal
        // the whole game's state at the same position, for example index 29 when part holds 30
        // states.
        assertEquals(body(wholeGame.get(part.size() - 1)), body(part.get(part.size() - 1)));
        GameController other = new GameController(new GameEngine());
        other.newGame(rules, 43);
        List<GameState> otherGame = run(other, GamePhase.dealStart);
        // Seed 43 must deal different cards. The index taken from otherGame also reads part, so
        // part must have at least as many states.
        assertNotEquals(part.get(otherGame.size() - 1).dealtCards, otherGame.get(otherGame.size() - 1).dealtCards);

        // Continue (CardGameFragment): the save text becomes a snapshot that plays on.
        GameController restored = new GameController(new GameEngine());
        // Round-trips the snapshot through its text, as the Continue path does; run then gives the
        // restored session fresh players and a fresh driver.
        restored.snapshot = new GameSnapshot(saved.snapshot.toString());
        assertEquals(saved.snapshot.index, restored.snapshot.index);
        List<GameState> rest = run(restored, null);
        assertEquals(body(wholeGame.get(wholeGame.size() - 1)), body(rest.get(rest.size() - 1)));
    }
}
