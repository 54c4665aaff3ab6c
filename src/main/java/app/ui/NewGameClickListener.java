/*
 * Handles two buttons by mode. Mode 0 is the main menu's new game button: if a saved game is
 * present it asks for confirmation, and otherwise it prepares a new game and launches the game
 * activity. Every other mode makes the bid prompt close with a pass.
 */
package app.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;

import com.briteren.android.cards.MainActivity;
import com.briteren.android.soldanor.R;
import app.soldanor.play.BidPromptFragment;
import bridge.bid.BidAction;

public final class NewGameClickListener implements View.OnClickListener
{
    public final int mode;
    public final Object target;

    public NewGameClickListener(int i, Object target)
    {
        this.mode = i;
        this.target = target;
    }

    @Override
    public final void onClick(View view)
    {
        final int mode = this.mode;
        final Object target = this.target;
        switch (mode)
        {
            case 0:
            {
                final MainActivity activity = (MainActivity)target;
                // Clears any chosen deal sequence so a new game starts without one.
                activity.dealSequenceId = null;

                // A saved game is detected only by a non-null "gameJson" string in the default
                // shared preferences.
                boolean hasSavedJson = PreferenceManager.getDefaultSharedPreferences(CardsApplication.appContext()).getString("gameJson", null) != null;
                if (hasSavedJson) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle(R.string.main_activity_new_game_title);
                    builder.setMessage(R.string.main_activity_new_game_message);
                    // "Yes" goes to a DialogActionListener built with mode 0 and the activity;
                    // "No" only dismisses the dialog.
                    builder.setCancelable(false).setPositiveButton(R.string.generic_yes, new DialogActionListener(0, activity)).setNegativeButton(R.string.generic_no, new DismissClickListener(0));
                    Dialog dialog = builder.create();
                    // Both the builder and the dialog are made non-cancelable, so back or an
                    // outside tap cannot close it without a choice.
                    dialog.setCancelable(false);
                    dialog.show();
                }
                else
                {
                    // The game is prepared before the activity starts, so the game activity opens
                    // on the new game.
                    CardsApplication.cardsCore.prepareNewGame();
                    Intent intent = new Intent(activity, activity.activityConfig.gameActivityClass);
                    Long seqId = activity.dealSequenceId;
                    if(seqId != null)
                        intent.putExtra("ARG_DEAL_SEQUENCE_ID", seqId);

                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    activity.startActivity(intent);

                }
                return;
            }
            default:
              {
                BidPromptFragment fragment = (BidPromptFragment)target;
                // Other modes treat the tap as a pass, whatever bid the prompt shows.
                fragment.dismissWithBid(BidAction.PASS);
                return;
              }
        }
    }
}
