package app.ui;

import com.briteren.android.cards.PlayActivity;
import com.briteren.cards.game.move.Move;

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
        // and closing false, checked after the move time is recorded.
        if (!activity.isFinishing()) {
            if (MoveSubmitter.log.b()) {
                MoveSubmitter.log.i(host.playerIndex, move, "{}: move: {}");
            }
            activity.recordMoveTime(host.startTime);

            // Handed to animateMove with the move; it is built even when no animation follows.
            f1.t_2 movePerformed =
                    new f1.t_2(host, 2, move);

            if (activity.playFragment != null
                    && !activity.isFinishing() && !activity.closing) {
                activity.playFragment.animateMove(move, movePerformed);
            }
        }
    }
}
