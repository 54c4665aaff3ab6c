/*
 * Worker thread that asks the AI player for a move, stores it in the shared HintContext, and hands
 * completion to the UI thread unless the activity is finishing.
 */
package app.cards.images;

/**
 * Worker thread for computing a hint.
 */
public final class HintThread extends Thread {

    public final HintContext hintTask;
    /**
     * Used only as the timestamp passed to HintCompletionRunnable.
     */
    public final long timeout;
    public final Runnable onFinish;

    public HintThread(HintContext hintTask, long timeout, Runnable onFinish) {
        this.hintTask = hintTask;
        this.timeout = timeout;
        this.onFinish = onFinish;
    }

    @Override
    public void run() {
        hintTask.move = hintTask.strategy.getMove(hintTask.state);
        if (!hintTask.activity.isFinishing()) {
            hintTask.activity.runOnUiThread(new HintCompletionRunnable(this, timeout, onFinish));
        }
    }
}
