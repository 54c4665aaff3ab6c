package app.game.state;

import bridge.cards.CardGrid;
import java.util.HashMap;
import java.util.List;

public final class DealRecord {

  public final List<Integer> order;
  public final CardGrid northHand;
  public final CardGrid eastHand;
  public final CardGrid southHand;
  public final CardGrid westHand;
  public final HashMap entries;

  public DealRecord(String str) {
    // Needs six ';' fields: order, then the north, east, south and west hands, then the entries.
    // Fewer fields throw.
    String[] fields = str.split(";", -1);
    order = StringCodec.parseIntList(fields[0]);
    northHand = new CardGrid(fields[1]);
    eastHand = new CardGrid(fields[2]);
    southHand = new CardGrid(fields[3]);
    westHand = new CardGrid(fields[4]);
    entries = parseEntries(fields[5]);
  }

  public static HashMap parseEntries(String str) {
    // A later part with the same key replaces an earlier one. An empty input still yields one
    // empty part.
    String[] parts = str.split(",", -1);
    HashMap entries = new HashMap<>();
    for (String part : parts) {
      DealEntry entry = new DealEntry(part);
      entries.put(entry.key, entry);
    }
    return entries;
  }

}
