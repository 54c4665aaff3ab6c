/*
 * Keeps cards in an ArrayList and, after every change, recomputes count and the per-suit tallies
 * from scratch in update. Every changing method, including removal through the iterator (which
 * retainAll inherited from AbstractCollection uses), ends in update. The cached numbers therefore
 * match the list as long as changes go through these methods rather than the public cards field.
 */
package bridge.cards;

import java.io.Serializable;
import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * An ordered collection of cards. Text form: card tokens separated by single spaces ("AS TH 9C"),
 * "" for none; "[AS, TH]" is also read. count and suitCounts.counts follow every change.
 */
public final class CardList extends AbstractCollection<Card> implements Serializable {

  /** Number of cards per suit, indexed by CardSuit.getIndex(). */
  public static final class SuitCounts implements Serializable {
    /**
     * Sized to cover every suit, jokers included; display cards, whose suit is null, are not
     * counted.
     */
    public final int[] counts = new int[CardSuit.NUM_SUITS_WITH_JOKERS];
  }

  public final ArrayList<Card> cards = new ArrayList<>();
  /**
   * Equals size() after any change made through this class.
   */
  public int count;
  public final SuitCounts suitCounts = new SuitCounts();

  public CardList() {
  }

  public CardList(String str) {
    // Field initializers have already run before this body, so addAll can fill cards and update
    // the counts; a bad token throws from Card.get.
    addAll(Card.cardListFromString(str));
  }

  public CardList(Collection<Card> cards) {
    addAll(cards);
  }

  /**
   * Costs one pass over the list per change. For example, "AS TH 9C" leaves count at 3 and a tally
   * of 1 in each of the three suits' slots.
   */
  private void update() {
    count = cards.size();
    java.util.Arrays.fill(suitCounts.counts, 0);
    for (Card card : cards) {
      if (card.getSuit() != null) {
        suitCounts.counts[card.getSuitIndex()]++;
      }
    }
  }

  @Override
  public boolean add(Card card) {
    cards.add(card);
    update();
    return true;
  }

  @Override
  public boolean addAll(Collection<? extends Card> c) {
    boolean changed = cards.addAll(c);
    update();
    return changed;
  }

  @Override
  public boolean remove(Object o) {
    boolean changed = cards.remove(o);
    update();
    return changed;
  }

  @Override
  public boolean removeAll(Collection<?> c) {
    boolean changed = cards.removeAll(c);
    update();
    return changed;
  }

  @Override
  public void clear() {
    cards.clear();
    update();
  }

  @Override
  public Iterator<Card> iterator() {
    final Iterator<Card> it = cards.iterator();
    return new Iterator<Card>() {
      public boolean hasNext() {
        return it.hasNext();
      }

      public Card next() {
        return it.next();
      }

      // Removing through the iterator must refresh the counts as well.
      public void remove() {
        it.remove();
        update();
      }
    };
  }

  @Override
  public int size() {
    return cards.size();
  }

  /** A new list, which the caller may change. */
  public ArrayList<Card> getCards() {
    return new ArrayList<>(cards);
  }

  /** Same as getCards. */
  public ArrayList<Card> toList() {
    return getCards();
  }

  /** The first card, or null when empty. */
  public Card first() {
    return cards.isEmpty() ? null : cards.get(0);
  }

  /** The first card of the suit, or null. */
  public Card findCard(CardSuit suit) {
    for (Card card : cards) {
      if (card.getSuit() == suit) {
        return card;
      }
    }
    return null;
  }

  @Override
  public boolean equals(Object o) {
    return this == o || (o instanceof CardList && cards.equals(((CardList) o).cards));
  }

  @Override
  public int hashCode() {
    return cards.hashCode();
  }

  @Override
  public String toString() {
    return Card.cardListToString(cards);
  }
}
