/*
 * Reacts to each published state by queuing one task per seat on the driver's callback pool. Each
 * task looks up the seat's chooser and, for a computer seat, its submitter. It asks the chooser
 * for the move and lets the submitter show it. It then pushes the move onto that seat's subject,
 * where MoveResultHandler picks it up for the driver.
 */
package events;

import app.game.state.GameState;
import app.game.state.MoveChooser;
import app.ui.MoveSubmitter;
import com.briteren.cards.game.move.Move;
import engine.GameController;
import engine.GameDriver;
import io.reactivex.rxjava3.functions.Consumer;

/**
 * Asks every seat of the session for its move in each state the driver publishes, each seat on a
 * thread of its own, and hands each answer to that seat's subject. A computer seat's move is
 * shown on screen before it is handed on.
 */
public final class EventConsumer implements Consumer<GameState> {

    public final GameController session;

    public EventConsumer(GameController session) {
        this.session = session;
    }

    @Override
    public void accept(final GameState state) {
        final GameDriver driver = session.driver;
        for (int seat = 0; seat < 4; seat++) {
            // Checked before each seat, so a driver that closes part way through queues no more
            // tasks.
            if (driver.closed) {
                return;
            }
            // The anonymous Runnable can capture only a final copy of the loop index.
            final int s = seat;
            driver.callbackExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    MoveChooser chooser = session.moveBuilders.get(s);
                    MoveSubmitter submitter = session.players[s];
                    if (submitter != null) {
                        submitter.onMoveStarted(state);
                    }
                    // This call may block, for the human seat until a tap, which is why each seat
                    // runs on its own pool thread.
                    Move move = chooser.getMove(s, state);
                    // An interrupted wait (the screen closing) gives no move.
                    if (move == null || (submitter != null && !submitter.onMoveChosen(state, move))) {
                        return;
                    }
                    // Checked again because the driver may have closed while the seat was
                    // choosing.
                    if (!driver.closed) {
                        driver.moveSubjects.get(s).onNext(move);
                    }
                }
            });
        }
    }
}
