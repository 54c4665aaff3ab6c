/*
 * Parses one pass record from its space-separated text into the passing seat, receiving seat and
 * card count.
 */
package app.game.state;

/**
 * One pass of a hand: seat from passes count cards to seat to. Text form "from to count", e.g.
 * "0 2 3"; "" is an entry with no key (a hand without passing).
 */
public final class DealEntry {

  /** The passing seat, the key of the entry maps (null for ""). */
  public final Integer key;
  public final int from;
  public final int to;
  public final int count;

  public DealEntry(String str) {
    if (str.isEmpty()) {
      key = null;
      from = 0;
      to = 0;
      count = 0;
    } else {
      // trim drops outer spaces only, so values must be one space apart: "0  2 3" splits into an
      // empty part and parseInt throws NumberFormatException.
      String[] parts = str.trim().split(" ");
      from = Integer.parseInt(parts[0]);
      to = Integer.parseInt(parts[1]);
      count = Integer.parseInt(parts[2]);
      key = from;
    }
  }

}
