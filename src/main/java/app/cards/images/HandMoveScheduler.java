/*
 * Runnable that defers a card move. When run, it posts a CardRemovalTask with the same arguments
 * to a Handler, so the move happens on a later pass of the current thread's message loop rather
 * than at once.
 */
package app.cards.images;

import android.os.Handler;

import com.briteren.android.cards.layout.CardTableLayout;
import com.briteren.android.cards.layout.HandLayout;

import bridge.cards.Card;

/**
 * Impl class for the scheduling of the move of a card.
 */
public final class HandMoveScheduler implements Runnable {

    public final CardTableLayout layout;
    public final Card card;
    public final HandLayout hand;
    public final int index;
    public final Runnable onDone;

    public HandMoveScheduler(CardTableLayout layout, Card card, HandLayout hand, int index, Runnable onDone) {
        this.layout = layout;
        this.card = card;
        this.hand = hand;
        this.index = index;
        this.onDone = onDone;
    }

    @Override
    public void run() {
        // new Handler() binds to the calling thread's Looper, so this must run on a thread that
        // has one.
        new Handler().post(new CardRemovalTask(layout, card, hand, index, onDone));
    }
}
