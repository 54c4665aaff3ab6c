package app.cards.images;

import java.util.Comparator;

/**
 * Orders card positions by the cards left in the hand, then by the hand index.
 */
public final class HandIndexComparator implements Comparator {

    @Override
    public int compare(Object o1, Object o2) {
        int n1 = ((CardPosition) o1).numCardsInHand-((CardPosition) o1).cardIndex;
        int n2 = ((CardPosition) o2).numCardsInHand-((CardPosition) o2).cardIndex;
        // Orders by cards left, descending, with ties going to the higher handIndex. Example:
        // (hand 0, card 2 of 5) and (hand 1, card 0 of 3) both leave 3, so hand 1 sorts first.
        return n2 < n1 ? -1 : n1 < n2 ? 1 : ((CardPosition) o2).handIndex-((CardPosition) o1).handIndex;
    }
}
