/*
 * Contract for choosing a Move for one seat, given the current GameState.
 */
package app.game.state;

import com.briteren.cards.game.move.Move;

public interface MoveChooser {

  Move getMove(int seat, GameState g);

}
