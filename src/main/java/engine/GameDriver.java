/*
 * Drives a game in rounds of four moves. start publishes the snapshot's current state on results.
 * DriverObserver passes each state to onState, which clears the step. EventConsumer asks every
 * seat for its move, and MoveResultHandler brings each answer back to onMove. onMove collects the
 * answers in the shared moves array until all four slots are filled. It then joins them into one
 * text, hands that to the log's AI wrapper, advances the snapshot index and publishes the next
 * state, which starts the next round.
 */
package engine;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.game.state.GameLog;
import app.game.state.GameState;
import com.briteren.cards.game.move.Move;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.subjects.Subject;
import soldanor.GameSnapshot;

/**
 * Runs a game step by step. Each state is published on results; every seat is then asked for its
 * move in that state and answers on its own subject in moveSubjects. Once all four moves are in,
 * they go to the engine together, and the state they lead to is published in turn.
 */
public final class GameDriver {

    /**
     * Separates the four moves of one step in the text handed to the engine.
     */
    public static final String MOVE_SEPARATOR = ";";

    public final GameSnapshot snapshot;
    public final GameLog log;

    /**
     * Applies moves and publishes states, one task at a time.
     */
    public final ExecutorService moveExecutor = Executors.newSingleThreadExecutor();
    /**
     * Asks the seats for their moves, one thread per seat, as the human's seat waits for a tap.
     */
    public final ExecutorService callbackExecutor = Executors.newFixedThreadPool(4);

    /**
     * Once set, onMove drops every further move and EventConsumer queues no more seat requests.
     */
    public boolean closed;
    public Disposable pendingSubscription;
    public int humanSeat;

    /**
     * Must be set before start, since start and onMove publish on it with no null check.
     */
    public Subject<GameState> results;
    public List<Subject<Move>> moveSubjects;

    /**
     * The state being played and the moves received for it so far, by seat.
     */
    public GameState current;
    /**
     * Slot i holds seat i's move; a null slot means that seat has not moved yet in this step.
     */
    public Move[] moves = new Move[4];

    public GameDriver(GameSnapshot snapshot) {
        this.snapshot = snapshot;
        this.log = snapshot.game.log;
    }

    /**
     * Publishes the state the snapshot is at, which sets the game going.
     */
    public void start() {
        moveExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Publishing from moveExecutor keeps the first state in order with the other tasks
                // queued on that single thread.
                results.onNext(log.getState(snapshot.index));
            }
        });
    }

    /**
     * Records one seat's move for the current state. When every seat has moved, the moves go to
     * the engine and the next state is published. A null move (a seat whose wait was interrupted)
     * is ignored.
     */
    public void onMove(int seat, Move move) {
        if (closed || move == null) {
            return;
        }
        // A second move from the same seat in one step replaces the first.
        moves[seat] = move;
        // Any empty slot means a seat is still choosing, so the step waits.
        for (Move m : moves) {
            if (m == null) {
                return;
            }
        }
        // Moves are joined in seat order: moves whose toString gives A, B, C and D become A;B;C;D.
        StringBuilder moveMap = new StringBuilder();
        for (int i = 0; i < moves.length; i++) {
            if (i > 0) {
                moveMap.append(MOVE_SEPARATOR);
            }
            moveMap.append(moves[i].toString());
        }
        // A fresh array is made at once, so moves for the next state start from empty even before
        // onState runs.
        moves = new Move[4];
        log.aiWrapper.setMoveMap(moveMap.toString());
        // Each step adds one state to the log, undo and replays included.
        snapshot.index++;
        // The new state goes out on results, which starts the next round of onState and seat
        // requests.
        results.onNext(log.getState(snapshot.index));
    }

    /**
     * A new state starts a new step with no moves yet.
     */
    public void onState(GameState state) {
        current = state;
        // Drops any moves left from the previous state, so none counts toward the wrong step.
        moves = new Move[4];
    }
}
