package app.ui;

import com.briteren.android.cards.PlayActivity;
import com.briteren.cards.game.move.Move;

import app.tasks.AnimationTask;

public final class MoveDispatcher implements Runnable {

    public final MoveSubmitter host;
    public final Move move;

    public MoveDispatcher(MoveSubmitter host, final Move move) {
        this.host = host;
        this.move = move;
    }

    @Override
    public void run() {
        PlayActivity activity = host.activity;
        // Nothing happens once the activity is finishing. Animating also needs playFragment set
        // and a live activity, checked after the pending move id is released.
        if (!activity.isFinishing()) {
            if (MoveSubmitter.log.isDebugEnabled()) {
                MoveSubmitter.log.debugPair(host.playerIndex, move, "{}: move: {}");
            }
            activity.releasePendingId(host.startTime);

            // Handed to animateMove with the move; it is built even when no animation follows.
            AnimationTask movePerformed =
                    new AnimationTask(host, 2, move);

            if (activity.playFragment != null
                    && !activity.isFinishing() && !activity.destroyed) {
                activity.playFragment.animateMove(move, movePerformed);
            }
        }
    }
}
