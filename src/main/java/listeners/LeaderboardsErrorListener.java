/*
 * Hands a failed leaderboards request to the activity's sign-in error handling.
 */
package listeners;

import com.briteren.android.cards.BaseSignInActivity;
import com.google.android.gms.tasks.OnFailureListener;

/**
 * The leaderboards screen could not be opened: the activity logs why and tells the user.
 */
public final class LeaderboardsErrorListener implements OnFailureListener {
    public final BaseSignInActivity activity;

    public LeaderboardsErrorListener(BaseSignInActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Exception e) {
        // The second argument names the call that failed, so the error reported says which request
        // went wrong.
        activity.showSignInError(e, "getAllLeaderboardsIntent");
    }
}
