package app.ui;

import android.app.Activity;

import com.briteren.android.cards.PlayActivity;
import com.google.android.gms.games.AchievementsClient;
import com.google.android.gms.games.LeaderboardsClient;

import logging.Logger;

/**
 * Holds the activity and Play Games clients used by AchievementReporter and PurchaseCallback:
 * playClient holds the achievements client and achievementsClient the leaderboards client.
 */
public final class LeaderboardUpdater {
    public final static Logger LOG = Logger.getLogger(LeaderboardUpdater.class);
    public final Activity activity;
    public final AchievementsClient playClient;
    public final LeaderboardsClient achievementsClient;

    public LeaderboardUpdater(PlayActivity activity, AchievementsClient achievementsClient, LeaderboardsClient leaderboardsClient) {
        this.activity = activity;
        playClient = achievementsClient;
        this.achievementsClient = leaderboardsClient;
    }
}
