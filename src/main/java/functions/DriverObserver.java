/*
 * Passes each state the driver publishes to GameDriver.onState, which records it as current and
 * empties the move slots.
 */
package functions;

import app.game.state.GameState;
import engine.GameDriver;
import io.reactivex.rxjava3.functions.Consumer;

/**
 * Starts a new step of the driver for each state it publishes.
 */
public final class DriverObserver implements Consumer<GameState> {

    public final GameDriver driver;

    public DriverObserver(GameDriver driver) {
        this.driver = driver;
    }

    @Override
    public void accept(GameState state) {
        driver.onState(state);
    }
}
