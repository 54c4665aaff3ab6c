/*
 * Runs the success callback in extra only while the sign-in activity in target is neither
 * finishing nor destroyed. Otherwise it logs that an ad came back during finishing and drops the
 * callback.
 */
package app.tasks;

import com.briteren.android.cards.BaseSignInActivity;
import diagnostics.ErrorSettings;

public final class CallbackTask implements Runnable {
    public final int kind;
    public final Object target;
    public final Object extra;

    public CallbackTask(Object target, int kind, Object extra) {
        this.kind = kind;
        this.target = target;
        this.extra = extra;
    }

    @Override
    public final void run() {
        switch (kind) {
        default:
            BaseSignInActivity activity = (BaseSignInActivity) target;
            Runnable successRunnable = (Runnable) extra;
            if (activity.isFinishing() || activity.destroyed) {
                ErrorSettings.log(activity.getLogTag(), "ad returned when activity finishing");
            } else {
                successRunnable.run();
            }
        }
    }
}
