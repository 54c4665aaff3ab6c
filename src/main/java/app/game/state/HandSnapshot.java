/*
 * Holds hands plus optional melds and kitty, read from and written back to a ';'-separated string.
 * The constructor and toString mirror each other, and equality and hashing cover all three parts.
 */
package app.game.state;

import bridge.cards.Card;
import bridge.cards.CardGrid;
import bridge.cards.CardList;
import java.io.Serializable;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public final class HandSnapshot implements Serializable {

  public final CardGrid hands;
  public final CardList melds;
  public final CardList kitty;

  public HandSnapshot(String str) {
    String[] fields = str.split(";", -1);
    hands = new CardGrid(fields[0]);
    // A missing or empty melds or kitty field becomes an empty list, so "H" and "H;;" parse alike.
    melds = fields.length >= 2 && !fields[1].isEmpty() ? new CardList(fields[1]) : new CardList();
    kitty = fields.length >= 3 && !fields[2].isEmpty() ? new CardList(fields[2]) : new CardList();
  }

  @Override
  public final boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof HandSnapshot)) return false;
    HandSnapshot other = (HandSnapshot) o;
    return hands.equals(other.hands) && melds.equals(other.melds) && kitty.equals(other.kitty);
  }

  @Override
  public final int hashCode() {
    return Objects.hash(hands, melds, kitty);
  }

  @Override
  public final String toString() {
    int numMelds = melds.count;
    int numKitty = kitty.size();
    CardGrid hand = this.hands;
    CardList kitty = this.kitty;
    // Writes only the fields needed: "H" when both are empty, "H;M" without a kitty, and "H;;K"
    // when there is a kitty but no melds.
    if (numMelds == 0 && numKitty == 0) {
      return hand.toString();
    }
    String meldsStr = melds.count > 0 ? melds.toString() : "";
    return kitty.size() == 0 ? hand.toString().concat(";").concat(meldsStr) :
        hand.toString() + ";" + meldsStr + ";" + kitty;
  }

}
