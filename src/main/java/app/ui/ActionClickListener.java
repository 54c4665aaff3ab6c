/*
 * Handles taps for four unrelated screens, picking the behaviour by the mode value given at
 * construction and casting target to the type that mode expects. Mode 0 launches the game activity
 * from the main menu, mode 1 handles a suit choice, mode 2 syncs the five level spinners of the
 * custom level dialog, and any other mode submits the bid prompt's current bid. A wrong pairing of
 * mode and target fails with a ClassCastException on the first tap, not at construction.
 */
package app.ui;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Spinner;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.briteren.android.cards.AppPreferences;
import com.briteren.android.cards.MainActivity;
import com.briteren.android.soldanor.R;
import com.briteren.cards.game.move.BidChoiceMove;
import app.game.state.GamePhase;
import app.soldanor.play.BidPromptFragment;
import app.soldanor.play.SoldanorSettings;
import app.soldanor.play.PlayFragment;
import bridge.cards.CardSuit;
import bridge.cards.SuitHolder;
import dialogs.CustomLevelDialogFragment;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;

import java.util.Iterator;

public final class ActionClickListener implements View.OnClickListener
{
    /**
     * Selects the branch in onClick: 0, 1 and 2 are handled explicitly, and every other value
     * falls to the bid prompt branch.
     */
    public final int mode;
    /**
     * Holds the object the chosen branch acts on. Its runtime type must match the mode.
     */
    public final Object target;

    public ActionClickListener(int i, Object target)
    {
        this.mode = i;
        this.target = target;
    }

    @Override
    public final void onClick(View view)
    {
        final int mode = this.mode;
        final Object target = this.target;
        switch(mode)
        {
            case 0:
            {
                // Mode 0 needs a MainActivity. The deal sequence id is forwarded only when one is
                // set, so the game activity can tell a chosen sequence from a fresh deal.
                MainActivity activity = (MainActivity)target;
                Intent intent = new Intent(activity, activity.activityConfig.gameActivityClass);
                Long seqId = activity.dealSequenceId;
                if(seqId != null)
                    intent.putExtra("ARG_DEAL_SEQUENCE_ID", seqId);

                // CLEAR_TOP finishes any activities above an existing copy of the game activity in
                // the task rather than stacking a second copy.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(intent);
                return;
            }
            case 1:
              {
                SuitChoicePromptFragment fragment = (SuitChoicePromptFragment) target;
                ImmutableMap bidMap = SuitChoicePromptFragment.BID_CHOICE_IDS;
                // Maps the tapped button's id to its suit. An id that is not a key yields null,
                // and SuitHolder is then built from null.
                CardSuit select = (CardSuit)bidMap.get(view.getId());
                FragmentActivity act = fragment.getActivity();
                logging.Logger logger = SuitChoicePromptFragment.LOGGER;
                // The callback runs only while the fragment is attached to an activity and nested
                // in a parent fragment; otherwise the tap is just logged.
                if (act != null && fragment.getParentFragment() != null)
                {
                    logger.debug(select, "doDismiss - result {}");

                    View root = fragment.getView();

                    // Disables every suit button before removing the fragment so a second quick
                    // tap cannot deliver a second choice.
                    ImmutableSet idSet = bidMap.keySet();
                    Iterator ids = idSet.iterator();
                    while(ids.hasNext())
                    {
                        int id = (Integer) ids.next();
                        root.findViewById(id).setEnabled(false);
                    }

                    FragmentManager fm = fragment.getParentFragmentManager();
                    fm.getClass();
                    fm.beginTransaction().remove(fragment).commit();
                    // A missing choice listener is treated as a programming error and throws, even
                    // though the fragment has already been removed by this point.
                    BillingSignInCallback callback = fragment.choiceListener;
                    if (callback != null)
                    {
                        PlayFragment plr = (PlayFragment)callback.target;
                        int defaultIndex = PlayFragment.DEFAULT_INDEX;
                        plr.getClass();
                        SuitHolder sh = new SuitHolder(select);
                        // The pending move must be a BidChoiceMove, or the cast throws. Its
                        // bidChoice is compared with the new pick to decide whether the pick
                        // changed.
                        BidChoiceMove oldChoice = (BidChoiceMove)plr.getPendingMove();
                        boolean changed = !oldChoice.bidChoice.equals(sh);
                        AppPreferences.BiddingHintsType hintsType = SoldanorSettings.getInstance().getBiddingHintsType();
                        boolean whenDifferent = hintsType.equals(AppPreferences.BiddingHintsType.WHEN_DIFFERENT);
                        // The hint shows at most once per PlayFragment. For example, with the
                        // hints setting at WHEN_DIFFERENT, a pending hearts choice, a spades pick
                        // and bidHintShown false, the hint and a fresh prompt appear and no move
                        // is made. The next pick skips this branch because bidHintShown is then
                        // true.
                        boolean showHint = whenDifferent && changed && !plr.bidHintShown;
                        if (showHint)
                        {
                            plr.showBidChoiceHint();
                            plr.showBidChoicePrompt();
                            plr.bidHintShown = true;
                        }
                        else
                        {
                            int playerIndex = plr.getPlayerIndex();
                            GamePhase phase = plr.gameState.phase;
                            // The move is stamped with the game's current phase.
                            BidChoiceMove move = new BidChoiceMove(playerIndex, phase, sh);
                            // The move is made before the pending move is cleared.
                            plr.makeMove(move);
                            plr.clearPendingMove();
                        }
                    }
                    else
                    {
                        throw new UnsupportedOperationException();
                    }
                }
                else
                {
                    logger.g("doDismiss - activity null finishing? skipping callback.");
                }
                return;
            }
            case 2:
              {
                CustomLevelDialogFragment owner = (CustomLevelDialogFragment)target;
                // Mode 2: the "same level" checkbox decides which spinner's selection is copied to
                // all five.
                var dialog_check = ((CheckBox)owner.customView.findViewById(R.id.custom_level_dialog_same_level_check_box));
                boolean is_checked = dialog_check.isChecked();

                // When checked, spinner 0's position is copied to spinners 0 through 4. For
                // example, positions 2,0,1,3,4 become 2,2,2,2,2.
                if (is_checked) {
                  final int selected_level = owner.getLevelSpinner(0).getSelectedItemPosition();
                  for (int id = 0; id < 5; ++id) {
                    final Spinner level_spinner = owner.getLevelSpinner(id);
                    level_spinner.setSelection(selected_level);
                  }
                }
                else
                {
                  // When unchecked, spinner 4's position is copied to all five instead, so
                  // 2,0,1,3,4 becomes 4,4,4,4,4.
                  final int selected_level = owner.getLevelSpinner(4).getSelectedItemPosition();
                  for(int id = 0; id < 5; ++id)
                  {
                    final Spinner level_spinner = owner.getLevelSpinner(id);
                    level_spinner.setSelection(selected_level);
                  }
                }
                // The checkbox state is stored on the dialog after the spinners are updated.
                owner.setSameLevel(is_checked);
                return;
              }
            default:
              {
                // Any mode above 2 submits whatever bid the prompt currently shows.
                BidPromptFragment bidPromptFragment = (BidPromptFragment)target;
                bidPromptFragment.dismissWithBid(bidPromptFragment.currentBid);
                return;
              }
        }
    }
}
