/*
 * Game result holding players, scores and winners, with a check for whether a given seat won.
 */
package app.game.state;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public final class SeatingInfo implements Serializable {

  public final List<? extends IndexSource> players;
  public final List<Integer> scores;
  public final List<Integer> winners;

  public SeatingInfo(ArrayList players, List scores, List winners) {
    this.players = players;
    this.scores = scores;
    this.winners = winners;
  }

  public final boolean isWinner(int seat) {
    // Two scores means team play, so seat 3 looks up team 1 (3 % 2); otherwise the seat number
    // itself is looked up.
    boolean isTeam = scores.size() == 2;
    Integer team = isTeam ? seat % 2 : seat;
    return winners.contains(team);
  }

}
