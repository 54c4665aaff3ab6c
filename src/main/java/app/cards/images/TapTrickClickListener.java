/*
 * Click handler on the trick area that plays a single selected card when the tap-trick selection
 * method is set. It then unhooks the trick and hand listeners, clears the selection and passes the
 * card to the callback. Any other tap is ignored.
 */
package app.cards.images;

import android.view.View;

import com.briteren.android.cards.AppPreferences;
import com.briteren.android.cards.layout.CardTableLayout;
import com.briteren.android.cards.layout.HandLayout;

import bridge.cards.CardList;

/**
 * Impl class for the trick layout tap listener.
 */
public final class TapTrickClickListener implements View.OnClickListener {

    public final CardTableLayout layout;
    public final HandLayout hand;
    public final MoveCallback callback;

    public TapTrickClickListener(CardTableLayout layout, HandLayout hand, MoveCallback callback) {
        this.layout = layout;
        this.hand = hand;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        // The selection is captured first; the hand's selection is cleared only afterwards.
        CardList selection = hand.getSelectedCards();
        if (layout.getAppPreferences().getSelectCardMethod() == AppPreferences.SelectCardMethod.TAP_TRICK
                && selection.count == 1) {
            // Both listeners are removed before the callback runs, so further taps or selection
            // changes cannot send a second move.
            layout.trickLayout.setOnClickListener(null);
            hand.setOnSelectCardsListener(null);
            hand.clearSelection();
            callback.onCardsSelected(selection);
        }
    }
}
