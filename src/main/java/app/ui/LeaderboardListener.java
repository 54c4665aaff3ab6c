/*
 * Serves two unrelated roles. As a task failure listener it logs a failed leaderboard increment
 * and otherwise ignores the error. As an enum parser it maps mode 0 to the game end condition and
 * every other mode to the game type.
 */
package app.ui;

import app.game.state.GameSettings;
import bridge.SoldanorRules;
import com.briteren.android.cards.AppPreferences;
import com.google.android.gms.tasks.OnFailureListener;

public final class LeaderboardListener implements OnFailureListener, AppPreferences.EnumParser
{
    public final int mode;

    public LeaderboardListener(int mode)
    {
        this.mode = mode;
    }

    @Override
    public final void onFailure(Exception e)
    {
        LeaderboardUpdater.LOG.g("incrementLeaderboard failed");
    }

    @Override
    public final Enum parse(String s)
    {
        switch(mode)
        {
            case 0:
                // valueOf throws on a name that is not a constant of the chosen enum.
                return GameSettings.EndCondition.valueOf(s);
            case 1:
            default:
                return SoldanorRules.GameType.valueOf(s);
        }
    }
}
