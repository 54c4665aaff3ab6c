/*
 * Drives the card selection prompt shown between the hands. show adds a SelectCardsPromptFragment
 * under a fixed tag, tells the hand which cards may be picked, and runs refresh whenever the
 * selection changes. refresh switches the fragment between an info line and a confirm button,
 * depending on whether the selected count lies within maxCountLow..maxCountHigh. confirm, for a
 * count in that range, removes the fragment, clears and unhooks the hand, and passes the selection
 * to the callback; hide restores the prompt by calling show again.
 */
package app.cards.images;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.briteren.android.cards.layout.HandLayout;
import com.briteren.android.cards.layout.SelectCardsPromptFragment;
import com.briteren.android.soldanor.R;

import java.util.List;

import bridge.cards.Card;
import bridge.cards.CardList;

/**
 * Impl class for the prompt stuff.
 */
public final class SelectCardsPromptController implements PromptController {

    public final FragmentManager fragmentManager;
    public final int containerId;
    public final HandLayout hand;
    public final List<Card> cards;
    /**
     * String resource ids for the two prompt lines, passed to the fragment as arguments.
     */
    public final int line1;
    public final int line2;
    /**
     * Used by refresh as the confirm button's text resource, with -1 meaning no button is shown.
     */
    public final int minCount;
    /**
     * Inclusive bounds on how many selected cards allow confirming. Equal bounds from 1 to 10 pick
     * a message that names the exact count.
     */
    public final int maxCountLow;
    public final int maxCountHigh;
    public final CardList selection;
    public final MoveCallback callback;

    public SelectCardsPromptController(FragmentManager fragmentManager, HandLayout hand,
                                List<Card> cards, int line1, int line2, int minCount, int maxCountLow,
                                 int maxCountHigh, CardList selection, ConditionalMoveCallback callback) {
        this.fragmentManager = fragmentManager;
        // The container is fixed here rather than passed in.
        this.containerId = R.id.between_hands_fragment_container;
        this.hand = hand;
        this.cards = cards;
        this.line1 = line1;
        this.line2 = line2;
        this.minCount = minCount;
        this.maxCountLow = maxCountLow;
        this.maxCountHigh = maxCountHigh;
        this.selection = selection;
        this.callback = callback;
    }

    @Override
    public void confirm() {
        // Counts outside the range are ignored and the prompt stays up; for example, with bounds 3
        // and 3, selecting 2 cards does nothing.
        int n = hand.getSelectedCards().count;
        if (n >= maxCountLow && n <= maxCountHigh) {
            // Relies on show having added the fragment under this tag.
            SelectCardsPromptFragment promptFragment = (SelectCardsPromptFragment) fragmentManager
                    .findFragmentByTag("SelectCardsPromptFragment");
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.remove(promptFragment);
            fragmentTransaction.commit();
            // The selection is taken before clearSelection, and the listener is removed, so later
            // selection changes no longer refresh a fragment that is gone.
            CardList selection = hand.getSelectedCards();
            hand.clearSelection();
            hand.setOnSelectCardsListener(null);
            callback.onCardsSelected(selection);
        }
    }

    @Override
    public void show() {
        // Passes maxCountHigh and the allowed cards to the hand before the prompt appears.
        hand.updateSelectable(maxCountHigh, cards);
        int infoResId = getInfoResId();
        SelectCardsPromptFragment promptFragment = new SelectCardsPromptFragment();
        Bundle arguments = new Bundle();
        arguments.putInt("ARG_LINE1", line1);
        arguments.putInt("ARG_LINE2", line2);
        arguments.putInt("ARG_INFO", infoResId);
        // The button starts hidden (-1); the refresh at the end of show then sets the info line
        // and button from the current selection.
        arguments.putInt("ARG_BUTTON", -1);
        promptFragment.setArguments(arguments);
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction
                .add(containerId, promptFragment, "SelectCardsPromptFragment");
        fragmentTransaction.commit();
        // Executing the transaction at once lets refresh, a few lines below, find the fragment by
        // its tag; otherwise findFragmentByTag could still return null.
        fragmentManager.executePendingTransactions();

        // Every selection change refreshes the prompt; the lambda's argument is not used.
        hand.setOnSelectCardsListener(selection -> refresh());
        refresh();
    }

    /**
     * The prompt was taken down by confirm; it comes back with the hand selectable again.
     */
    @Override
    public void hide() {
        show();
    }

    @Override
    public void refresh() {
        SelectCardsPromptFragment promptFragment = (SelectCardsPromptFragment) fragmentManager
                .findFragmentByTag("SelectCardsPromptFragment");
        int n = hand.getSelectedCards().count;
        // Count out of range: show the info text and hide the button.
        if (n > maxCountHigh || n < maxCountLow) {
            int infoResId = getInfoResId();
            promptFragment.infoResId = infoResId;
            if (infoResId != -1) {
                promptFragment.infoView.setVisibility(View.VISIBLE);
                promptFragment.infoView.setText(infoResId);
            } else {
                promptFragment.infoView.setVisibility(View.INVISIBLE);
            }

            promptFragment.buttonResId = -1;
            promptFragment.buttonView.setVisibility(View.INVISIBLE);
        } else {
            promptFragment.infoResId = -1;
            promptFragment.infoView.setVisibility(View.INVISIBLE);

            // Example: with bounds 2..4 and 3 cards selected, control reaches here and the button
            // is shown with minCount as its text resource.
            promptFragment.buttonResId = minCount;
            TextView confirmButton = promptFragment.buttonView;
            if (minCount != -1) {
                confirmButton.setVisibility(View.VISIBLE);
                confirmButton.setText(minCount);
            } else {
                confirmButton.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Differing bounds, or a fixed count outside 1..10, give the general select-cards message;
     * bounds 3 and 3 give the three-cards message.
     */
    public int getInfoResId() {
        int infoResId;
        if (maxCountLow != maxCountHigh) {
            infoResId = R.string.pass_dialog_info_select_cards;
        } else if (maxCountLow == 1) {
            infoResId = R.string.pass_dialog_info_select_one_card;
        } else if (maxCountLow == 2) {
            infoResId = R.string.pass_dialog_info_select_two_cards;
        } else if (maxCountLow == 3) {
            infoResId = R.string.pass_dialog_info_select_three_cards;
        } else if (maxCountLow == 4) {
            infoResId = R.string.pass_dialog_info_select_four_cards;
        } else if (maxCountLow == 5) {
            infoResId = R.string.pass_dialog_info_select_five_cards;
        } else if (maxCountLow == 6) {
            infoResId = R.string.pass_dialog_info_select_six_cards;
        } else if (maxCountLow == 7) {
            infoResId = R.string.pass_dialog_info_select_seven_cards;
        } else if (maxCountLow == 8) {
            infoResId = R.string.pass_dialog_info_select_eight_cards;
        } else if (maxCountLow == 9) {
            infoResId = R.string.pass_dialog_info_select_nine_cards;
        } else if (maxCountLow == 10) {
            infoResId = R.string.pass_dialog_info_select_ten_cards;
        } else {
            infoResId = R.string.pass_dialog_info_select_cards;
        }
        return infoResId;
    }
}
