package app.game.state;

import bridge.cards.CardGrid;
import java.util.HashMap;
import java.util.List;

public final class DealRecord {

  public final List<Integer> passedSeats;
  public final CardGrid passedCards;
  public final CardGrid receivedCards;
  public final CardGrid handsBefore;
  public final CardGrid handsAfter;
  public final HashMap entries;

  public DealRecord(String str) {
    // Needs six ';' fields: the seats that have passed, the cards each seat passed, the cards
    // each seat received, the hands before and after passing, then the entries.
    // Fewer fields throw.
    String[] fields = str.split(";", -1);
    passedSeats = StringCodec.parseIntList(fields[0]);
    passedCards = new CardGrid(fields[1]);
    receivedCards = new CardGrid(fields[2]);
    handsBefore = new CardGrid(fields[3]);
    handsAfter = new CardGrid(fields[4]);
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
