/*
 * Holds the result of laying out a hand: the cards in order and two matching lists of bounds, one
 * at rest and one raised. All three lists use the same index. Lookups by index read the lists
 * directly, so an index must be below the card count.
 */
package placement;

import java.util.List;

import bridge.cards.Card;

import geometry.CardRect;
import geometry.CardSize;

/**
 * The bounds of each card of a laid-out hand, in the hand view's coordinates, for the card at
 * rest and for the card raised as selected.
 */
public final class CardBoundsProvider {

    public final List<Card> cards;
    public final List<CardRect> bounds;
    public final List<CardRect> selectedBounds;
    public final CardSize cardSize;

    public CardBoundsProvider(List<Card> cards, List<CardRect> bounds, List<CardRect> selectedBounds,
                              CardSize cardSize) {
        this.cards = cards;
        this.bounds = bounds;
        this.selectedBounds = selectedBounds;
        this.cardSize = cardSize;
    }

    public Card getCard(int index) {
        return cards.get(index);
    }

    /**
     * The index of the first equal card, or -1.
     */
    public int indexOf(Card card) {
        // Uses the card's equals, so with duplicate cards only the first position is found.
        return cards.indexOf(card);
    }

    public CardRect getBounds(int index, boolean selected) {
        // The selected flag picks the list to read; both lists need an entry for every card.
        return selected ? selectedBounds.get(index) : bounds.get(index);
    }

    /**
     * The size of a card's bounds on screen: wider than high in a hand on the east or west side.
     */
    public CardSize getCardSize() {
        return cardSize;
    }
}
