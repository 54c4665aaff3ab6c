package engine;

import static org.junit.Assert.*;

import app.game.state.GamePhase;
import app.game.state.GameSettings;
import app.game.state.GameState;
import bridge.GameEngine;
import bridge.SoldanorRules;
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
import soldanor.MoveBuilder;

@RunWith(RobolectricTestRunner.class)
public class GameDriverTest {

    /** Wires the session as CardGameFragment.startGameController does, a computer at every seat. */
    static List<GameState> run(GameController session) throws Exception {
        GameSettings rules = session.snapshot.game.rules;
        String[] codes = rules.playerLevels.split(",");
        session.moveBuilders = new ArrayList<>();
        for (int i = 0; i < 4; i++) session.moveBuilders.add(new MoveBuilder(new GameEngine(), rules, i, codes[i]));
        GameDriver driver = new GameDriver(session.snapshot);
        session.driver = driver;
        driver.results = PublishSubject.create();
        List<GameState> seen = new CopyOnWriteArrayList<>();
        driver.results.subscribe(s -> { seen.add(s); if (s.phase == GamePhase.endGame) driver.closed = true; });
        driver.moveSubjects = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            Subject<Move> subject = PublishSubject.create();
            driver.moveSubjects.add(subject);
            subject.observeOn(Schedulers.from(driver.moveExecutor)).subscribe(new MoveResultHandler(driver, i));
        }
        driver.pendingSubscription = driver.results.observeOn(Schedulers.from(driver.moveExecutor)).subscribe(new DriverObserver(driver));
        session.resultSubscription = driver.results.observeOn(Schedulers.from(driver.moveExecutor)).subscribe(new EventConsumer(session));
        driver.start();
        long end = System.currentTimeMillis() + 120000;
        while (!driver.closed && System.currentTimeMillis() < end) Thread.sleep(20);
        System.out.println("states " + seen.size() + " last " + (seen.isEmpty() ? null : seen.get(seen.size() - 1).phase));
        return seen;
    }

    @Test
    public void aWholeGamePlaysToItsEnd() throws Exception {
        for (SoldanorRules rules : SoldanorRules.PRESETS) {
            GameController session = new GameController(new GameEngine());
            session.newGame(rules, 7);
            List<GameState> states = run(session);
            GameState last = states.get(states.size() - 1);
            assertEquals(GamePhase.endGame, last.phase);
            System.out.println(session.snapshot.game.log.aiWrapper.getStateSnapshot().replaceAll("%.*@", "@"));
        }
    }
}
