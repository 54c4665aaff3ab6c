/*
 * Looks up a game's recorded state by its position in the history.
 */
package app.game.state;

/**
 * A game's states by history index (GameLog).
 */
public interface StateHistory {

  GameState getState(int index);

}
