/*
 * Runs on the UI thread after a hint computation ends. Unless the activity is finishing, it
 * releases the pending id, logs whether the hint was cancelled, and runs onFinish only for a hint
 * that was not cancelled.
 */
package app.cards.images;

import diagnostics.ErrorSettings;

/**
 * Impl class for the hint stuff.
 */
public final class HintCompletionRunnable implements Runnable {

    public final HintThread thread;
    /**
     * The id handed to releasePendingId.
     */
    public final long timestamp;
    public final Runnable onFinish;

    public HintCompletionRunnable(HintThread thread, long timestamp, Runnable onFinish) {
        this.thread = thread;
        this.timestamp = timestamp;
        this.onFinish = onFinish;
    }

    @Override
    public void run() {
        HintContext hintTask = thread.hintTask;
        if (!hintTask.activity.isFinishing()) {
            hintTask.activity.releasePendingId(timestamp);
            ErrorSettings.log("HintManager", "finished hint task cancelled: "
                    + hintTask.cancelled);
            if (!hintTask.cancelled) {
                onFinish.run();
            }
        }
    }
}
