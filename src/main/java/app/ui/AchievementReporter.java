/*
 * Reports progress to Google Play Games for the signed-in player. Each method checks for a
 * signed-in Google account on the session's activity, turns the string resource id into the
 * service id, logs it and sends the update through one of the session's clients. If no account is
 * signed in, nothing is sent. A NullPointerException raised while sending is caught and dropped,
 * so the caller carries on. Achievements are incremented directly, while leaderboards first load
 * the player's all-time public score.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;

import app.game.state.GameState;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.games.leaderboard.LeaderboardVariant;

import logging.Logger;

public abstract class AchievementReporter {
    public static final Logger LOG = Logger.getLogger(AchievementReporter.class);

    /**
     * Supplies the activity used for the sign-in check and string lookup, and the achievement and
     * leaderboard clients.
     */
    public final LeaderboardUpdater session;
    public final GameState client;

    public AchievementReporter(LeaderboardUpdater session, GameState client) {
        this.session = session;
        this.client = client;
    }

    public final void incrementAchievement(int resId) {
        LeaderboardUpdater s = session;
        // getLastSignedInAccount returns null when no account has signed in, and then the whole
        // report is skipped.
        boolean signedIn = GoogleSignIn.getLastSignedInAccount(s.activity) != null;
        if (signedIn) {
            Context context = s.activity;
            String stringId = context.getString(resId);
            LeaderboardUpdater.LOG.debug(stringId, "increment achievement: {}");

            try {
                String achievementId = context.getString(resId);
                // Adds exactly one step per call, so an achievement with more steps needs one call
                // per step.
                s.achievementsClient.increment(achievementId, 1);
            } catch (NullPointerException e) {
                // intentional no-op
            }
        }
    }

    /**
     * Same sign-in rule as incrementAchievement. Two listeners are attached to the result:
     * PurchaseCallback with the id, then LeaderboardListener(1).
     */
    public final void incrementLeaderboard(int resId) {
        LeaderboardUpdater s = session;
        boolean signedIn = GoogleSignIn.getLastSignedInAccount(s.activity) != null;
        if (signedIn) {
            Activity a = s.activity;
            String stringId = a.getString(resId);
            LeaderboardUpdater.LOG.debug(stringId, "increment leaderboard: {}");

            try {
                PurchaseCallback l = new PurchaseCallback(s, stringId);
                s.leaderboardsClient.loadCurrentPlayerLeaderboardScore(stringId, LeaderboardVariant.TIME_SPAN_ALL_TIME,
                        LeaderboardVariant.COLLECTION_PUBLIC)
                        .addOnSuccessListener(a, l)
                        .addOnFailureListener(a, new LeaderboardListener(1));
            } catch (NullPointerException e) {
                // intentional no-op
            }
        }
    }
}
