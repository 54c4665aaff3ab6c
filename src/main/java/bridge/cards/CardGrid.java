/*
 * Holds one CardList per seat or pile and converts the whole set to and from '/'-joined text
 * through CardConstants. Equality and hash follow the hands in order, so two grids match only when
 * every hand has the same cards in the same order.
 */
package bridge.cards;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * One CardList per seat (or per pile). Text form: the lists' texts joined by '/', e.g.
 * "AS TH/9C//KD" for four hands, the third empty; "" is a grid of no hands.
 */
public final class CardGrid implements Iterable<CardList>, Serializable {

  /**
   * Public and changeable; getHand returns the stored list itself, so changes made through it
   * change this grid.
   */
  public List<CardList> hands;

  public CardGrid(String str) {
    hands = CardConstants.parseCardLists(str);
  }

  /** n empty hands. */
  public CardGrid(int n) {
    hands = new ArrayList<>();
    for (int i = 0; i < n; i++) {
      hands.add(new CardList());
    }
  }

  /** A deep copy: changing a copied hand leaves the original alone. */
  public CardGrid(CardGrid other) {
    hands = new ArrayList<>();
    for (CardList hand : other.hands) {
      hands.add(new CardList(hand));
    }
  }

  public CardList getHand(int index) {
    return hands.get(index);
  }

  @Override
  public Iterator<CardList> iterator() {
    return hands.iterator();
  }

  @Override
  public boolean equals(Object o) {
    return this == o || (o instanceof CardGrid && hands.equals(((CardGrid) o).hands));
  }

  @Override
  public int hashCode() {
    return hands.hashCode();
  }

  @Override
  public String toString() {
    return CardConstants.formatCardLists(hands);
  }
}
