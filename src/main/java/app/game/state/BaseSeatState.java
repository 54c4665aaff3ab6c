/*
 * Base seat state holding the declarer seat and trump strain, both starting null.
 */
package app.game.state;

import bridge.cards.Seat;
import bridge.cards.Strain;

public abstract class BaseSeatState implements SeatState {

    public Seat declarer = null;

    public Strain trumpSuit = null;

}
