/*
 * Watches the hand's card selection and plays a single selected card at once when the stored
 * preference is tap-to-play. Before playing, it detaches itself from the trick and the hand and
 * clears the selection, then passes the selection to the move callback.
 */
package selection;

import com.briteren.android.cards.AppPreferences;
import com.briteren.android.cards.layout.CardTableLayout;
import com.briteren.android.cards.layout.HandLayout;

import app.cards.images.MoveCallback;
import app.cards.images.OnSelectCardsListener;

import bridge.cards.CardList;

/**
 * Plays the card the player taps when cards are played by tapping them; when they are played by
 * tapping the trick, the tap only selects the card.
 */
public final class SelectCardsListener implements OnSelectCardsListener {

    public final CardTableLayout layout;
    public final HandLayout hand;
    public final MoveCallback callback;

    public SelectCardsListener(CardTableLayout layout, HandLayout hand, MoveCallback callback) {
        this.layout = layout;
        this.hand = hand;
        this.callback = callback;
    }

    @Override
    public void onSelectCards(CardList selection) {
        // With the tap-the-trick method, or with more than one card selected, nothing happens here
        // and the selection stays in the hand.
        if (layout.getAppPreferences().getSelectCardMethod() == AppPreferences.SelectCardMethod.TAP_CARD
                && selection.count == 1) {
            // Both listeners are detached first so that a second tap cannot play again.
            layout.trickLayout.setOnClickListener(null);
            hand.setOnSelectCardsListener(null);
            hand.clearSelection();
            callback.onCardsSelected(selection);
        }
    }
}
