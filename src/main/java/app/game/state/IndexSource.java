/*
 * Supplies a list of integer indices; SeatingInfo keeps its players as these.
 */
package app.game.state;

import java.util.List;

public interface IndexSource {

  List<Integer> getIndices();

}
