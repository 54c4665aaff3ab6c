/*
 * Holds the state of one game session: the engine, the snapshot of the game in play, the driver
 * and the move choosers of the four seats. newGame replaces the snapshot with a fresh deal. The
 * driver, subscription and seat lists are set from outside and read by other classes;
 * EventConsumer, for one, takes each seat's chooser and submitter from here when it asks for
 * moves.
 */
package engine;

import java.util.List;

import app.game.state.MoveChooser;
import app.ui.CardsApplication;
import app.ui.MoveSubmitter;
import bridge.GameEngine;
import bridge.SoldanorRules;
import io.reactivex.rxjava3.disposables.Disposable;
import soldanor.GameSnapshot;

/**
 * One game session on the play screen: the game (from a new deal or a saved snapshot), the
 * chooser of each seat, and the driver that runs the game once started.
 */
public final class GameController {

    public final GameEngine engine;
    public GameSnapshot snapshot;
    public boolean running;
    public GameDriver driver;
    public Disposable resultSubscription;

    /**
     * The human's seat and its chooser (the play screen).
     */
    public MoveChooser humanPlayer;
    /**
     * Seat index from 0 to 3, the same index used in players and moveBuilders.
     */
    public int humanSeat;
    /**
     * Shows the computer seats' moves on screen; the human's slot stays null.
     */
    public final MoveSubmitter[] players = new MoveSubmitter[4];
    /**
     * The chooser of each seat by seat index: the computer players and, at the human's seat, the
     * human player.
     */
    public List<MoveChooser> moveBuilders;

    public GameController(GameEngine engine) {
        this.engine = engine;
    }

    /**
     * Creates a new game with these rules, dealt from the seed, with the human in the seat the
     * settings give.
     */
    public void newGame(SoldanorRules rules, long seed) {
        // The human's seat is read from the app-wide settings each time a game is created, so a
        // changed setting first applies to the next new game.
        snapshot = new GameSnapshot(engine, rules, seed, CardsApplication.cardsCore.getPlayAsDirection());
    }
}
