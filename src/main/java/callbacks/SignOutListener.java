/*
 * Handles the end of a sign-out task by telling the activity its Play Games connection is gone.
 * onComplete runs whether the task succeeded or failed, so the activity drops its clients in
 * either case.
 */
package callbacks;

import com.briteren.android.cards.BaseSignInActivity;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * Once the sign-out has run, the activity drops its Play Games clients.
 */
public final class SignOutListener implements OnCompleteListener<Void> {
    public final BaseSignInActivity activity;

    public SignOutListener(BaseSignInActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(Task<Void> task) {
        activity.onPlayServicesDisconnected();
    }
}
