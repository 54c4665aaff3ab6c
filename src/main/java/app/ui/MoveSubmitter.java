package app.ui;

import com.briteren.android.cards.PlayActivity;

import java.util.concurrent.CountDownLatch;

import players.MoveCallback;

public final class MoveSubmitter implements MoveCallback {

    public static final ia.b_2 log = ia.d.b(MoveSubmitter.class);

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
}
