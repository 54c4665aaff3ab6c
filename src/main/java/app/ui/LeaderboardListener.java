package app.ui;

import app.game.state.GameSettings;
import bridge.SoldanorRules;
import com.briteren.android.cards.AppPreferences;
import b5.e_2;

public final class LeaderboardListener implements e_2, AppPreferences.EnumParser
{
    public final int mode;

    public LeaderboardListener(int mode)
    {
        this.mode = mode;
    }

    /**
     * A leaderboard failure is only logged; nothing is retried.
     */
    @Override
    public final void i(Exception e)
    {
        LeaderboardUpdater.LOG.g("incrementLeaderboard failed");
    }

    /**
     * Mode 0 parses end conditions; any other mode parses game types.
     */
    @Override
    public final Enum parse(String s)
    {
        switch(mode)
        {
            case 0:
                return GameSettings.EndCondition.valueOf(s);
            case 1:
            default:
                return SoldanorRules.GameType.valueOf(s);
        }
    }
}
