// Stand-in for Google Play Games services v1 (com.google.android.gms.games.LeaderboardsClient),
// which is not served here. The player's scores are kept in memory for the process, per
// leaderboard id; a leaderboard with no score answers with no data.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;

public class LeaderboardsClient {
    public static final Map<String, Long> SCORES = new HashMap<>();

    LeaderboardsClient() {
    }

    public Task<Intent> getAllLeaderboardsIntent() {
        return Tasks.forResult(new Intent("com.google.android.gms.games.VIEW_LEADERBOARDS").setPackage("com.google.android.gms"));
    }

    public Task<AnnotatedData<LeaderboardScore>> loadCurrentPlayerLeaderboardScore(String leaderboardId, int span, int leaderboardCollection) {
        Long score;
        synchronized (SCORES) {
            score = SCORES.get(leaderboardId);
        }
        return Tasks.forResult(new AnnotatedData<>(score == null ? null : new LeaderboardScore(score)));
    }

    public void submitScore(String leaderboardId, long score) {
        synchronized (SCORES) {
            Long best = SCORES.get(leaderboardId);
            // Always keeps the higher score, where the real service follows the leaderboard's
            // order, which may rank lower scores better.
            if (best == null || score > best) {
                SCORES.put(leaderboardId, score);
            }
        }
    }
}
