package app.ui;

import logging.Logger;
import android.content.SharedPreferences;

import com.briteren.android.cards.AppPreferences;
import com.briteren.android.cards.PlayActivity;
import com.briteren.cards.game.move.Move;
import com.briteren.cards.game.move.StartMove;

import java.util.concurrent.CountDownLatch;

import app.game.state.GamePhase;
import app.game.state.GameState;
import app.tasks.ActivityTask;
import players.MoveCallback;

public final class MoveSubmitter implements MoveCallback {

    public static final Logger log = Logger.getLogger(MoveSubmitter.class);

    public final int playerIndex;
    public final PlayActivity activity;

    /**
     * Not set in the constructor; these start at 0 or null until assigned elsewhere.
     */
    public long startTime;
    public CountDownLatch latch;
    public long deadline;

    public MoveSubmitter(final int playerIndex, final PlayActivity activity) {
        this.playerIndex = playerIndex;
        this.activity = activity;
    }

    /**
     * The think time starts now: the move is not shown before the deadline, which the minimum
     * computer think time for bidding or for playing sets.
     */
    @Override
    public void onMoveStarted(GameState state) {
        SharedPreferences prefs = CardsApplication.cardsCore.prefs;
        String key = state.phase == GamePhase.playPlayTrick ? "minPlayCardComputerThinkTime" : "minBidComputerThinkTime";
        double seconds = prefs.contains(key) ? AppPreferences.thinkTimes[prefs.getInt(key, 0)] : 0;
        deadline = System.currentTimeMillis() + (long) (seconds * 1000);
        activity.runOnUiThread(new ActivityTask(1, this));
    }

    /**
     * A seat with nothing to do passes at once; a real move waits out the think time, then is shown
     * on the UI thread, and this returns when its animation has ended.
     */
    @Override
    public boolean onMoveChosen(GameState state, Move move) {
        latch = new CountDownLatch(1);
        try {
            long wait = deadline - System.currentTimeMillis();
            if (wait > 0 && !(move instanceof StartMove)) {
                Thread.sleep(wait);
            }
            activity.runOnUiThread(new MoveDispatcher(this, move));
            latch.await();
            return true;
        } catch (InterruptedException e) {
            return false;
        }
    }
}
