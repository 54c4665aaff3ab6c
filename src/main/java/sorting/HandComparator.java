/*
 * Compares two cards by the positions their SortKey gives, so sorting a hand with it gives the
 * order that key chose.
 */
package sorting;

import java.util.Comparator;

import bridge.cards.Card;

/**
 * Orders the cards of one hand by their position under a HandSorter.SortKey.
 */
public final class HandComparator implements Comparator<Card> {

    public final HandSorter.SortKey sortKey;

    public HandComparator(HandSorter.SortKey sortKey) {
        this.sortKey = sortKey;
    }

    @Override
    public int compare(Card a, Card b) {
        return Integer.compare(sortKey.position(a), sortKey.position(b));
    }
}
