/*
 * View click handler whose action code picks the behaviour: 0 removes a LastTrickPromptFragment
 * from its parent fragment manager, and any other value lowers the current bid of a
 * BidPromptFragment by one step and refreshes its buttons.
 */
package app.ui;

public final class FragmentClickListener implements android.view.View.OnClickListener {
    public final int action;
    public final androidx.fragment.app.Fragment fragment;

    public FragmentClickListener(int action, androidx.fragment.app.Fragment fragment) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(android.view.View v) {
        androidx.fragment.app.Fragment promptFragment;
        switch (action) {
            case 0: {
                promptFragment = (app.ui.LastTrickPromptFragment) fragment;
                final int txnOptions = app.ui.LastTrickPromptFragment.DEFAULT_INDEX;
                androidx.fragment.app.FragmentManager manager = promptFragment.getParentFragmentManager();
                // The removal is committed only when a manager is returned; otherwise the click
                // does nothing.
                if (manager != null) {
                    androidx.fragment.app.FragmentTransaction txn = manager.beginTransaction();
                    txn.remove(promptFragment);
                    txn.commit();
                }
                break;
            }
            default: {
                app.soldanor.play.BidPromptFragment bidFragment = (app.soldanor.play.BidPromptFragment) fragment;
                final bridge.bid.BidAction currentBid = bidFragment.currentBid;
                final boolean singleDeckGame = bidFragment.options.scoreMultiplier == bridge.SoldanorRules.ScoreMultiplier.FIVE;
                final int amt = currentBid.amount;
                // Step is 50 when the score multiplier is FIVE and the bid is at least 650, else
                // 10; e.g. with FIVE, 650 becomes 600 but 640 becomes 630.
                final int step = singleDeckGame && amt >= 650 ? 50 : 10;
                bridge.bid.BidAction newBid = new bridge.bid.BidAction(amt - step);
                bidFragment.currentBid = newBid;
                bidFragment.updateButtons();
            }
        }
    }
}
