/*
 * Forwards each move from one seat's subject to GameDriver.onMove, tagged with the seat index
 * given at construction.
 */
package engine;

import com.briteren.cards.game.move.Move;
import io.reactivex.rxjava3.functions.Consumer;

/**
 * Takes one seat's moves, as they arrive on the driver's move thread, to the driver.
 */
public final class MoveResultHandler implements Consumer<Move> {

    public final GameDriver driver;
    public final int seat;

    public MoveResultHandler(GameDriver driver, int seat) {
        this.driver = driver;
        this.seat = seat;
    }

    @Override
    public void accept(Move move) {
        // Null moves, and moves that arrive after the driver closes, are dropped inside onMove.
        driver.onMove(seat, move);
    }
}
