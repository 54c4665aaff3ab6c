package app.game.state;

import bridge.cards.CardList;
import java.util.Arrays;
import java.util.HashMap;

/**
 * Built from seven ':'-separated fields.
 */
public final class MatchSettings {

  public final int roundNumber;
  public final boolean isTeam;
  public final CardList stockDeck;
  public final CardList discardDeck;
  public final CardList kittyDeck;
  public final CardList scoreDeck;
  public final HashMap entries;

  public MatchSettings(String str) {
    // Limit -1 keeps a trailing empty entries field. Fewer than seven fields throw.
    String[] values = str.split(":", -1);
    roundNumber = Integer.parseInt(values[0]);
    // Only "t" counts as team play.
    isTeam = StringCodec.parseBoolean(values[1]);
    stockDeck = new CardList(values[2]);
    discardDeck = new CardList(values[3]);
    kittyDeck = new CardList(values[4]);
    scoreDeck = new CardList(values[5]);
    entries = DealRecord.parseEntries(values[6]);
  }

  @Override
  public final boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof MatchSettings)) return false;
    MatchSettings other = (MatchSettings) o;
    return this.roundNumber == other.roundNumber && this.isTeam == other.isTeam &&
        d4.a_2.l(this.stockDeck, other.stockDeck) && d4.a_2.l(this.discardDeck, other.discardDeck) &&
        d4.a_2.l(this.kittyDeck, other.kittyDeck) && d4.a_2.l(this.scoreDeck, other.scoreDeck) &&
        d4.a_2.l(this.entries, other.entries);
  }

  @Override
  public final int hashCode() {
    // Hashes the same seven fields that equals compares, so the two must change together.
    return Arrays.hashCode(new Object[]{roundNumber, isTeam, stockDeck, discardDeck, kittyDeck, scoreDeck, entries});
  }

}
