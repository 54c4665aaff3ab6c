/*
 * Names the four seats in order; get maps 0-3 to a seat and throws ArrayIndexOutOfBoundsException
 * for any other index.
 */
package bridge.cards;

/**
 * The four seats in play order; partners have ordinals of the same parity. toString gives the
 * single letter N, E, S or W.
 */
public enum Seat {
  NORTH, EAST, SOUTH, WEST;

  public static Seat get(int index) {
    return values()[index];
  }

  public boolean isNorthSouth() {
    return Team.isNorthSouth(this);
  }

  @Override
  public String toString() {
    return name().substring(0, 1);
  }
}
