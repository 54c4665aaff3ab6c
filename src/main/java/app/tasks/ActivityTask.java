package app.tasks;

import com.briteren.android.cards.PlayActivity;
import app.ui.MoveSubmitter;

public final class ActivityTask implements Runnable {
    public final int kind;
    public final Object target;

    public ActivityTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
        default:
            MoveSubmitter submitter = (MoveSubmitter) target;
            PlayActivity playActivity = submitter.activity;
            // Records the move start time from the pending-id tracker only while the activity is not finishing.
            // Otherwise startTime keeps its previous value.
            if (!playActivity.isFinishing()) {
                submitter.startTime = playActivity.pendingIdTracker.reserveId();
            }
        }
    }
}
