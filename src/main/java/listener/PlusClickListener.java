/*
 * Raises the bid prompt's current bid by one step and refreshes the prompt.
 */
package listener;

import android.view.View;

import app.soldanor.play.BidPromptFragment;
import bridge.SoldanorRules;
import bridge.bid.BidAction;

/**
 * The bid prompt's plus button: raises the bid by one step.
 */
public final class PlusClickListener implements View.OnClickListener {

    public final BidPromptFragment fragment;

    public PlusClickListener(BidPromptFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        int amt = fragment.currentBid.amount;
        // The step is 50 in the FIVE variant from 600 on, otherwise 10, the mirror of the minus
        // button: 600 goes to 650 and 590 to 600.
        boolean fiveVariant = fragment.options.scoreMultiplier == SoldanorRules.ScoreMultiplier.FIVE;
        int step = fiveVariant && amt >= 600 ? 50 : 10;
        // The bid is replaced with a new BidAction rather than changed, and no upper bound is
        // applied here.
        fragment.currentBid = new BidAction(amt + step);
        // Redraws the prompt's buttons for the new amount.
        fragment.updateButtons();
    }
}
