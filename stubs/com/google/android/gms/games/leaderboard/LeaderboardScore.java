// Stand-in for Google Play Games services v1 (com.google.android.gms.games.leaderboard), which is
// not served here: the player's score on a leaderboard.
package com.google.android.gms.games.leaderboard;

public class LeaderboardScore {
    private final long rawScore;

    public LeaderboardScore(long rawScore) {
        this.rawScore = rawScore;
    }

    public long getRawScore() {
        return rawScore;
    }
}
