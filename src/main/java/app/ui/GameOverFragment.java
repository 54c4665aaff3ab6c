/*
 * Shows the end of game screen as a child fragment. onStart fills the winner and score lines from
 * the fragment arguments and can start a card animation in a nested container. The "play again"
 * and "main menu" buttons both call dismiss, which removes the fragment and passes the choice to
 * the parent fragment. The parent must implement DismissListener.
 */
package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import bridge.cards.Card;
import bridge.cards.CardList;
import com.briteren.android.cards.BaseSignInActivity;
import com.briteren.android.soldanor.R;

import java.util.ArrayList;

/**
 * A DialogFragment that shows winner and final score of the game.
 * also shows card animation.
 */
public class GameOverFragment extends Fragment
{

    /**
     * Read by the click listeners and the animation starter; none of them use its value.
     */
    public static final int GAME_OVER_FLAG = 0;
    public boolean dismissed = false; //defend against double calls to onDismissed

    public interface DismissListener
    {
        /**
         * Receives true for "play again" and false for "main menu".
         */
        void onGameOverChoice(boolean playAgain);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Resets the guard whenever the fragment is created, so each shown instance reports one
        // choice.
        dismissed = false;
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup,
                             Bundle savedInstanceState)
    {
        View root = layoutInflater.inflate(R.layout.game_over_prompt, viewGroup, false);
        root.findViewById(R.id.game_over_play_again)
                .setOnClickListener(new CardClickListener(0, this));
        root.findViewById(R.id.game_over_main_menu).
                setOnClickListener(new MainMenuClickListener(this));
        return root;
    }

    @Override
    public final void onStart()
    {
        super.onStart();

        //update winner line
        String winnerLine = getArguments().getString("ARG_GAME_OVER_WINNER_LINE");
        // getArguments() must be non-null; the fragment is expected to be created with these keys
        // set.
        TextView winner = getView().findViewById(R.id.game_over_line1);
        winner.setText(winnerLine);

        //update score line
        String scoreLine = getArguments().getString("ARG_GAME_OVER_SCORE_LINE");
            TextView score = getView().findViewById(R.id.game_over_scores);
            if (scoreLine == null) {
                // INVISIBLE hides a missing score line but keeps its layout space, so the rest of
                // the screen does not shift.
                score.setVisibility(View.INVISIBLE);
            } else {
                score.setVisibility(View.VISIBLE);
                score.setText(scoreLine);
            }

        // Both the win animation and the win sound run only when ARG_SHOW_ANIMATION is true.
        if (getArguments().getBoolean("ARG_SHOW_ANIMATION"))
        {
            int duration = getArguments().getInt("ARG_DURATION");
            // The card list is rebuilt from a string argument, and ARG_DURATION is the total time
            // for the whole animation in milliseconds.
            CardList cards = new CardList(getArguments().getString("ARG_CARDS"));

            ArrayList<Card> copy = new ArrayList<>(cards);

            //show winning animation
            WinAnimationFragment winAnimation = new WinAnimationFragment();

            FragmentManager fm = this.getParentFragmentManager();
            fm.getClass();
            FragmentTransaction bt = fm.beginTransaction();
            bt.add(R.id.win_animation_container, winAnimation, "WinAnimationFragment");
            bt.commit();
            // commit() is asynchronous, so the start is posted to run later on the UI thread
            // instead of running in the middle of onStart.
            getView().post(new WinAnimationStarter(winAnimation, copy, duration));

            BaseSignInActivity activity = (BaseSignInActivity) getActivity();
            // The hosting activity must be a BaseSignInActivity, or the cast throws.
            activity.runOnUiThread(new WinSoundRunnable(activity));
        }
    }

    public final void dismiss(boolean playAgain)
    {
        // Does nothing once the fragment is detached or has no parent, so a late tap neither
        // removes it nor reports.
        if (getActivity() != null && getParentFragment() != null)
        {
            FragmentManager fm = getParentFragmentManager();
            fm.getClass();
            FragmentTransaction br = fm.beginTransaction();
            // The removal runs on every qualifying call, but the flag below lets the parent hear
            // the choice only once.
            br.remove(this);
            br.commit();
            if (!dismissed)
            {
                dismissed = true;
                // The parent fragment must implement DismissListener, or the cast throws
                // ClassCastException.
                DismissListener dismissListener = (DismissListener) getParentFragment();
                dismissListener.onGameOverChoice(playAgain);
            }
        }
    }
}
