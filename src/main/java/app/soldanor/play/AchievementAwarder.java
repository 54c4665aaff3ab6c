/*
 * Checks the finished game's result for the seat the player plays as and, on a win, increments
 * both the games-won achievement and the games-won leaderboard through the reporter base.
 */
package app.soldanor.play;

import app.game.state.GameState;
import app.ui.AchievementReporter;
import app.ui.CardsApplication;
import app.ui.LeaderboardUpdater;

import com.briteren.android.soldanor.R;

/**
 * Reports a finished game to Play Games: a game the player's side won counts toward the wins
 * achievement and the wins leaderboard.
 */
public final class AchievementAwarder extends AchievementReporter {

    public AchievementAwarder(LeaderboardUpdater session, GameState client) {
        super(session, client);
    }

    public void awardGameAchievements() {
        int playerSeat = CardsApplication.cardsCore.getPlayAsDirection();
        // A loss reports nothing at all.
        if (client.gameResult.isWinner(playerSeat)) {
            incrementAchievement(R.string.achievement_games_won);
            incrementLeaderboard(R.string.leaderboard_games_won);
        }
    }
}
