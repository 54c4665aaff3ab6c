package app.game.state;

import java.io.Serializable;

/**
 * Marks a record held for one seat (BaseSeatState); it travels in saved and parcelled records.
 */
public interface SeatState extends Serializable {
}
