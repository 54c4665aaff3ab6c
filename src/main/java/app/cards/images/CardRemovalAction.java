package app.cards.images;

import android.view.ViewGroup;

import com.briteren.android.cards.layout.CardView;

/**
 * Posts the removal of a card from its parent view, then chains an
 * optional finisher.
 */
public final class CardRemovalAction implements Runnable {

    public final ViewGroup container;
    public final CardView card;
    public final Runnable next;

    /**
     * @param container the view that parents the card
     * @param card      the card to remove
     * @param next      callback invoked after the removal is posted; may be {@code null}
     */

    public CardRemovalAction(final ViewGroup container, final CardView card, final HandMoveScheduler next) {
        this.container = container;
        this.card = card;
        // The callback is stored as a Runnable. Null means nothing is chained.
        this.next = next;
    }

    @Override
    public void run() {
        CardView c = card;
        // Removal is queued on the container, so next runs before the card actually leaves its
        // parent.
        container.post(new CardRemover(c, container));
        Runnable y = next;
        if (y != null) {
            y.run();
        }
    }
}
