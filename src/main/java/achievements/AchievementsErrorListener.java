/*
 * Sends a failed request for the achievements screen to the sign-in activity's error display,
 * tagged with the name of the call that failed.
 */
package achievements;

import com.briteren.android.cards.BaseSignInActivity;
import com.google.android.gms.tasks.OnFailureListener;

/**
 * The achievements screen could not be opened: the activity logs why and tells the user.
 */
public final class AchievementsErrorListener implements OnFailureListener {
    public final BaseSignInActivity activity;

    public AchievementsErrorListener(BaseSignInActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Exception e) {
        activity.showSignInError(e, "getAchievementsIntent");
    }
}
