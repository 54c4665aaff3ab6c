package app.game.state;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public final class SeatingInfo implements Serializable {

  public final List<? extends IndexSource> players;
  public final List<Integer> teamSeats;
  public final List<Integer> activeSeats;

  public SeatingInfo(ArrayList players, List teamSeats, List activeSeats) {
    this.players = players;
    this.teamSeats = teamSeats;
    this.activeSeats = activeSeats;
  }

  public final boolean isActiveSeat(int seat) {
    // With two team entries, seats pair by parity: seats 1 and 3 both check team 1.
    boolean isTeam = teamSeats.size() == 2;
    Integer team = isTeam ? seat % 2 : seat;
    return activeSeats.contains(team);
  }

}
