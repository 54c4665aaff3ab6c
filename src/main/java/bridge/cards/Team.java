/*
 * Maps integer directions or seats to the two partnerships by parity: even numbers go to
 * NORTH_SOUTH, odd numbers to EAST_WEST.
 */
package bridge.cards;

public enum Team {

  NORTH_SOUTH,
  EAST_WEST;

  public static Team getTeam(int direction) {
    // A negative odd direction gives a remainder of -1, not 0, so it still counts as EAST_WEST.
    return (direction % 2 == 0) ? NORTH_SOUTH : EAST_WEST;
  }

  public static Team getTeam(Seat seat) {
    // Only the parity of the seat's ordinal decides the team, so ordinal 3 gives EAST_WEST.
    return getTeam(seat.ordinal());
  }

  public static boolean isEastWest(int direction) {
    return getTeam(direction) == EAST_WEST;
  }

  public static boolean isEastWest(Seat seat) {
    return getTeam(seat) == EAST_WEST;
  }

  public static boolean isNorthSouth(int direction) {
    return getTeam(direction) == NORTH_SOUTH;
  }

  public static boolean isNorthSouth(Seat seat) {
    return getTeam(seat) == NORTH_SOUTH;
  }

  public int getIndex() {
    return this == NORTH_SOUTH ? 0 : 1;
  }

  public boolean isEastWest() {
    return this == EAST_WEST;
  }

  public boolean isNorthSouth() {
    return this == NORTH_SOUTH;
  }
}
