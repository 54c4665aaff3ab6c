/*
 * Receives the achievements Intent from a successful Play Games task and starts it for a result,
 * tagged with RC_ACHIEVEMENT_UI so the activity's onActivityResult can tell this reply apart from
 * others.
 */
package callbacks;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.tasks.OnSuccessListener;

/**
 * Opens the Play Games achievements screen.
 */
public final class AchievementsOpener implements OnSuccessListener<Intent> {
    public static final int RC_ACHIEVEMENT_UI = 9003;

    public final Activity activity;

    public AchievementsOpener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Intent intent) {
        activity.startActivityForResult(intent, RC_ACHIEVEMENT_UI);
    }
}
