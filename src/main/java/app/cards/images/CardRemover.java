package app.cards.images;

import android.view.View;
import android.view.ViewGroup;

import com.briteren.android.cards.layout.CardView;

/**
 * Removes the card from its container if it is still attached to a parent;
 * otherwise does nothing.
 */
public final class CardRemover implements Runnable {

    public final CardView card;
    public final ViewGroup container;


    public CardRemover(final CardView card, final ViewGroup container) {
        this.card = card;
        this.container = container;
    }

    @Override
    public void run() {
        View c = card;
        // Once the card is detached, a repeated or late run does nothing.
        if (c.getParent() != null) {
            container.removeView(c);
        }
    }
}
