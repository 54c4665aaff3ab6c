/*
 * Runnable that moves one card into the trick shown on the table and drops the card at a given
 * index from a hand, then runs an optional completion callback.
 */
package app.cards.images;

import com.briteren.android.cards.layout.CardTableLayout;
import com.briteren.android.cards.layout.HandLayout;
import com.briteren.android.cards.layout.TrickLayout;

import java.util.ArrayList;
import java.util.List;

import bridge.cards.Card;

/**
 * Moves a card from the hand to the trick.
 */
public final class CardRemovalTask implements Runnable {

    public final CardTableLayout layout;
    public final Card card;
    public final HandLayout hand;
    public final int index;
    public final Runnable onDone;

    public CardRemovalTask(CardTableLayout layout, Card card, HandLayout hand, int index, Runnable onDone) {
        this.layout = layout;
        this.card = card;
        this.hand = hand;
        this.index = index;
        this.onDone = onDone;
    }

    @Override
    public void run() {
        TrickLayout trickLayout = layout.trickLayout;
        trickLayout.cards.add(card);
        trickLayout.refreshCards();
        // The hand's cards are copied into a new ArrayList, so the list from getCards is not
        // changed in place; setCards then receives the shortened copy.
        List<Card> cards = new ArrayList<>(hand.getCards());
        // Removal is by position, not by matching the card, so index must still point at that card
        // when this runs.
        cards.remove(index);
        hand.setCards(cards);
        if (onDone != null) {
            onDone.run();
        }
    }
}
