/*
 * Holds one activity and, each time it runs, plays the win sound for it through
 * CardConstants.playSound once both checks pass.
 */
package app.ui;

import com.briteren.android.cards.BaseSignInActivity;
import bridge.cards.CardConstants;

/**
 * A runnable posted to the UI thread when the game over animation starts.
 */
public final class WinSoundRunnable implements Runnable
{
    /**
     * May be null: run checks for null before calling isFinishing, so a null activity skips the
     * sound instead of throwing.
     */
    public final BaseSignInActivity activity;

    public WinSoundRunnable(BaseSignInActivity activity)
    {
        this.activity = activity;
    }

    /**
     * Skipped when the stored activity is null or isFinishing reports true; 4 is the win sound.
     */
    @Override
    public final void run()
    {
        int flag = GameOverFragment.GAME_OVER_FLAG;
        if(activity != null)
        {
            if(!activity.isFinishing())
            {
                CardConstants.playSound(activity, 4);
            }
        }
    }
}
