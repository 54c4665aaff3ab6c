/*
 * Immutable bundle of one PlayActivity with its Play Games achievements and leaderboards clients,
 * built once and read by callbacks; the static logger is shared by those callbacks for their
 * messages.
 */
package app.ui;

import android.app.Activity;

import com.briteren.android.cards.PlayActivity;
import com.google.android.gms.games.AchievementsClient;
import com.google.android.gms.games.LeaderboardsClient;

import logging.Logger;

/**
 * Holds the activity and Play Games clients used by AchievementReporter and PurchaseCallback.
 */
public final class LeaderboardUpdater {
    public final static Logger LOG = Logger.getLogger(LeaderboardUpdater.class);
    /**
     * Typed as Activity, but the constructor only accepts a PlayActivity.
     */
    public final Activity activity;
    public final AchievementsClient achievementsClient;
    public final LeaderboardsClient leaderboardsClient;

    public LeaderboardUpdater(PlayActivity activity, AchievementsClient achievementsClient, LeaderboardsClient leaderboardsClient) {
        this.activity = activity;
        this.achievementsClient = achievementsClient;
        this.leaderboardsClient = leaderboardsClient;
    }
}
