/*
 * Exposes a rule set to the engine only through its integer index.
 */
package app.game.state;

/**
 * A rule set as the engine wrapper takes it (GameSettings).
 */
public interface Indexed {

  int getIndex();

}
