package app.ui;

import android.app.Activity;

import com.briteren.android.cards.PlayActivity;

/**
 * Holds the activity and Play Games clients used by PurchaseCallback. The activity is also the
 * lookup key for SignInStore.
 */
public final class LeaderboardUpdater {
    public final static logging.AppLogger LOG = logging.AppLoggerFactory.getLogger(LeaderboardUpdater.class);
    public final Activity activity;
    public final games.PlayGamesClient playClient;
    public final games.ScoresClient achievementsClient;

    public LeaderboardUpdater(PlayActivity activity, games.PlayGamesClient leaderboardsClient, games.ScoresClient achievementsClient) {
        this.activity = activity;
        playClient = leaderboardsClient;
        this.achievementsClient = achievementsClient;
    }
}
