package app.ui;

import androidx.fragment.app.Fragment;

import com.briteren.android.cards.BaseSignInActivity;
import util.CardConstants;
import l6.v_2;
import bridge.cards.CardSuit;

/**
 * A runnable posted to the UI thread when the game over animation starts.
 */
public final class RatingPromptRunnable implements Runnable
{
    public final GameOverFragment fragment;
    public final BaseSignInActivity activity;

    public RatingPromptRunnable(GameOverFragment fragment, BaseSignInActivity activity)
    {
        this.fragment = fragment;
        this.activity = activity;
    }

    /**
     * Skipped when the stored activity is null or isFinishing reports true; the 4 is passed to
     * showPrompt unchanged.
     */
    @Override
    public final void run()
    {
        int flag = GameOverFragment.GAME_OVER_FLAG;
        Fragment owner = this.fragment;
        if(activity != null)
        {
            if(!owner.getActivity().isFinishing())
            {
                v_2<CardSuit, Integer> suits = CardConstants.SUIT_MAP;
                CardConstants.showPrompt(owner.getActivity(), 4);
            }
        }
    }
}
