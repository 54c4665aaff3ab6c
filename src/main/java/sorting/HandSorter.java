/*
 * For one hand, builds a suit order from the settings and gives each card a position from its
 * suit's place in that order and its rank. SortKey collects the suits the hand holds, in base
 * order, then tries arrangements of them in permutation order until one places the trump as asked
 * and alternates red and black. If no arrangement alternates, it asks only for the trump
 * placement. Positions are plain integers, so comparing them sorts the hand.
 */
package sorting;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import bridge.cards.Card;
import bridge.cards.CardSuit;
import bridge.cards.Strain;

/**
 * Sorts a hand by suit, then by rank within each suit, as the hand-sort settings say.
 */
public final class HandSorter {

    /**
     * Rank order within a suit.
     */
    public enum RankSortType {
        HIGH_TO_LOW,
        LOW_TO_HIGH
    }

    /**
     * Order of the suits: clubs, diamonds, hearts, spades, or the reverse.
     */
    public enum SuitSortType {
        CLUBS_DIAMONDS_HEARTS_SPADES,
        SPADES_HEARTS_DIAMONDS_CLUBS
    }

    /**
     * Where the trump suit goes.
     */
    public enum TrumpLocationType {
        TRUMP_LEFT,
        TRUMP_RIGHT,
        TRUMP_IN_SUIT_ORDER
    }

    /**
     * Value type of the sort settings; equals and hashCode cover all five fields.
     */
    public static final class HandSortType {
        public final RankSortType rankSort;
        public final SuitSortType suitSort;
        public final TrumpLocationType trumpLocation;
        public final Strain trump;
        public final boolean alternateColors;

        public HandSortType(RankSortType rankSort, SuitSortType suitSort, TrumpLocationType trumpLocation, Strain trump,
                            boolean alternateColors) {
            this.rankSort = rankSort;
            this.suitSort = suitSort;
            this.trumpLocation = trumpLocation;
            this.trump = trump;
            this.alternateColors = alternateColors;
        }

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof HandSortType)) {
                return false;
            }
            HandSortType t = (HandSortType) o;
            return rankSort == t.rankSort && suitSort == t.suitSort && trumpLocation == t.trumpLocation
                    && trump == t.trump && alternateColors == t.alternateColors;
        }

        @Override
        public int hashCode() {
            return Objects.hash(rankSort, suitSort, trumpLocation, trump, alternateColors);
        }
    }

    public final HandSortType sortType;

    public HandSorter(HandSortType sortType) {
        this.sortType = sortType;
    }

    /**
     * The suit order for one hand: alternating colours depends on which suits the hand holds.
     */
    public final class SortKey {
        public final List<CardSuit> suitOrder;

        public SortKey(List<Card> hand) {
            // Reversing the base list is the only difference between the two suit settings.
            List<CardSuit> base = new ArrayList<>(CardSuit.SUITS_WITHOUT_JOKERS);
            if (sortType.suitSort == SuitSortType.SPADES_HEARTS_DIAMONDS_CLUBS) {
                Collections.reverse(base);
            }
            // Only suits the hand holds take part, so alternation is judged on those alone; a hand
            // of only hearts and diamonds can never alternate.
            List<CardSuit> present = new ArrayList<>();
            for (CardSuit suit : base) {
                for (Card card : hand) {
                    if (card.getSuit() == suit) {
                        present.add(suit);
                        break;
                    }
                }
            }
            List<CardSuit> order = pick(present, true);
            // The second pass keeps only the trump rule, which some arrangement always meets, so
            // suitOrder is never null.
            suitOrder = order != null ? order : pick(present, false);
        }

        /**
         * The first arrangement of the suits, in the order of the base list, that puts the trump
         * where asked and, if asked, alternates colours; null if there is none.
         */
        public final List<CardSuit> pick(List<CardSuit> suits, boolean alternate) {
            // perm starts as the identity, so the base order is tried first, and nextPermutation
            // then steps through the index arrangements in lexicographic order.
            int n = suits.size();
            int[] perm = new int[n];
            for (int i = 0; i < n; i++) {
                perm[i] = i;
            }
            CardSuit trump = sortType.trump == null ? null : sortType.trump.toCardSuit();
            do {
                List<CardSuit> order = new ArrayList<>();
                for (int i : perm) {
                    order.add(suits.get(i));
                }
                boolean ok = true;
                if (trump != null && order.contains(trump)) {
                    if (sortType.trumpLocation == TrumpLocationType.TRUMP_LEFT) {
                        ok = order.get(0) == trump;
                    } else if (sortType.trumpLocation == TrumpLocationType.TRUMP_RIGHT) {
                        ok = order.get(n - 1) == trump;
                    }
                }
                if (alternate && sortType.alternateColors) {
                    // With base spades, hearts, diamonds, clubs and no trump demand, the first
                    // arrangement fails at hearts then diamonds, and the next one, spades, hearts,
                    // clubs, diamonds, passes.
                    for (int i = 1; i < n && ok; i++) {
                        ok = order.get(i).isRed() != order.get(i - 1).isRed();
                    }
                }
                if (ok) {
                    return order;
                }
            } while (nextPermutation(perm));
            return null;
        }

        /**
         * Position of a card in the sorted hand; cards without a suit (card backs) go last.
         */
        public final int position(Card card) {
            int suit = card.getSuit() == null ? -1 : suitOrder.indexOf(card.getSuit());
            if (suit < 0 || card.getRank() == null) {
                return Integer.MAX_VALUE;
            }
            int rank = card.getRank().getIndex();
            // Suit place times 100 keeps every card of an earlier suit ahead, as long as rank
            // indices stay below 100. For suit place 1 and rank index 12 sorted high to low, the
            // position is 100 + 87 = 187.
            return suit * 100 + (sortType.rankSort == RankSortType.LOW_TO_HIGH ? rank : 99 - rank);
        }
    }

    /**
     * Turns a into the next permutation in lexicographic order and returns true, or returns false
     * with a unchanged if a is already descending. It finds the rightmost ascent, swaps its left
     * element with the rightmost larger element, then sorts the tail ascending.
     */
    public static boolean nextPermutation(int[] a) {
        int i = a.length - 2;
        while (i >= 0 && a[i] >= a[i + 1]) {
            i--;
        }
        if (i < 0) {
            return false;
        }
        int j = a.length - 1;
        while (a[j] <= a[i]) {
            j--;
        }
        int t = a[i];
        a[i] = a[j];
        a[j] = t;
        Arrays.sort(a, i + 1, a.length);
        return true;
    }
}
