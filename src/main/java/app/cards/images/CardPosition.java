/*
 * Immutable value giving a card's place on the table: which hand it is in, its index in that hand,
 * and how many cards that hand holds. toString prints all three for logging.
 */
package app.cards.images;

/**
 * Impl class for the position stuff.
 */
public final class CardPosition {

    public final int handIndex;
    public final int cardIndex;
    /**
     * Size of the hand when the position was taken, so numCardsInHand minus cardIndex counts the
     * cards from this one to the end.
     */
    public final int numCardsInHand;

    public CardPosition(int handIndex, int cardIndex, int numCardsInHand) {
        this.handIndex = handIndex;
        this.cardIndex = cardIndex;
        this.numCardsInHand = numCardsInHand;
    }

    @Override
    public String toString() {
        return "HandIndexCardIndex{" +
                "cardIndex=" + cardIndex +
                ", handIndex=" + handIndex +
                ", numCardsInHand=" + numCardsInHand +
                '}';
    }
}
