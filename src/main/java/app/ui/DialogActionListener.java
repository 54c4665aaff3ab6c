/*
 * Dialog button handler whose behaviour is picked by the action code given at construction, with
 * target cast to the type that code expects. Code 0 starts a new game from the main activity, 1
 * starts sign-in and dismisses the dialog, and any other value ends the host activity of a card
 * game fragment.
 */
package app.ui;

import android.content.Intent;

public final class DialogActionListener implements android.content.DialogInterface.OnClickListener {
    public final int action;
    public final Object target;

    public DialogActionListener(int action, Object target) {
        this.action = action;
        this.target = target;
    }


    @Override
    public final void onClick(android.content.DialogInterface dialog, int which) {
        switch (action) {
            // The saved game is cleared first, then the configured game activity is started.
            case 0: {
                com.briteren.android.cards.MainActivity activity = (com.briteren.android.cards.MainActivity) target;
                app.ui.CardsApplication.cardsCore.clearSavedGame();
                Intent intent = new Intent(activity, activity.activityConfig.gameActivityClass);
                final java.lang.Long sequenceId = activity.dealSequenceId;
                // The extra is added only when the main activity holds a deal sequence id; a null
                // id leaves it absent.
                if (sequenceId != null) {
                    intent.putExtra("ARG_DEAL_SEQUENCE_ID", sequenceId);
                }
                // CLEAR_TOP with NEW_TASK: if the game activity is already in the task, the
                // activities above it are closed rather than another copy stacking on top.
                intent.setFlags(android.content.Intent.FLAG_ACTIVITY_CLEAR_TOP | android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
                break;
            }
            case 1: {
                com.briteren.android.cards.BaseSignInActivity bsi = (com.briteren.android.cards.BaseSignInActivity) target;
                bsi.startSignInIntent();
                dialog.dismiss();
                break;
            }
            // The exit is marked as requested on the fragment before its host activity is
            // finished.
            default: {
                com.briteren.android.cards.layout.CardGameFragment gameFragment = (com.briteren.android.cards.layout.CardGameFragment) target;
                gameFragment.exitRequested = true;
                gameFragment.getActivity().finish();
                break;
            }
        }
    }
}
