/*
 * Parses one ':'-separated string of seven fields: round number, disabled flag, four card lists,
 * then comma-separated entries read through DealRecord.parseEntries. Equality and hashing compare
 * all seven values.
 */
package app.game.state;

import bridge.cards.CardList;
import com.google.common.base.Objects;
import java.util.Arrays;
import java.util.HashMap;

public final class MatchSettings {

  public final int roundNumber;
  public final boolean disabled;
  public final CardList receivedCards;
  public final CardList discardDeck;
  public final CardList kittyDeck;
  public final CardList scoreDeck;
  public final HashMap entries;

  public MatchSettings(String str) {
    // The -1 limit keeps trailing empty fields, so an empty last field still yields seven values;
    // fewer than seven throw ArrayIndexOutOfBoundsException, and a non-numeric round number throws
    // NumberFormatException.
    String[] values = str.split(":", -1);
    roundNumber = Integer.parseInt(values[0]);
    // Only "t" counts as disabled.
    disabled = StringCodec.parseBoolean(values[1]);
    receivedCards = new CardList(values[2]);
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
    return this.roundNumber == other.roundNumber && this.disabled == other.disabled &&
        Objects.equal(this.receivedCards, other.receivedCards) && Objects.equal(this.discardDeck, other.discardDeck) &&
        Objects.equal(this.kittyDeck, other.kittyDeck) && Objects.equal(this.scoreDeck, other.scoreDeck) &&
        Objects.equal(this.entries, other.entries);
  }

  @Override
  public final int hashCode() {
    return Arrays.hashCode(new Object[]{roundNumber, disabled, receivedCards, discardDeck, kittyDeck, scoreDeck, entries});
  }

}
