package app.tasks;

import checks.NullChecks;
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
        case 0:
            TransactionHelper transactionHelper = (TransactionHelper) target;
            NullChecks.checkParameter(transactionHelper, "this$0");
            throw null;

        default:
            MoveSubmitter submitter = (MoveSubmitter) target;
            PlayActivity playActivity = submitter.activity;
            // Records the move start time from moveClock only while the activity is not finishing.
            // Otherwise startTime keeps its previous value.
            if (!playActivity.isFinishing()) {
                submitter.startTime = playActivity.moveClock.now();
            }
        }
    }
}
