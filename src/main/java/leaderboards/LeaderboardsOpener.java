/*
 * Receives the leaderboards intent from a successful Play Games request and starts that screen.
 */
package leaderboards;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.tasks.OnSuccessListener;

/**
 * Opens the Play Games leaderboards screen.
 */
public final class LeaderboardsOpener implements OnSuccessListener<Intent> {
    /**
     * The activity gets this code back in onActivityResult when the leaderboards screen closes,
     * which tells that result apart from others.
     */
    public static final int RC_LEADERBOARD_UI = 9004;

    public final Activity activity;

    public LeaderboardsOpener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Intent intent) {
        activity.startActivityForResult(intent, RC_LEADERBOARD_UI);
    }
}
