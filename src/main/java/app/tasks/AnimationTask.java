/*
 * Runs one of two UI steps picked by kind. Kind 2 logs a computer player's move and releases a
 * waiting latch. Any other kind animates the four cards of the last trick toward the winner's
 * hand. The animation builds a chain of actions: one listener, created with the count 4, is shared
 * by all four card animations and holds a timeout action. That action wraps a pending layout
 * runnable, which wraps a DispatchTask of kind 3, and that task makes an empty move on the
 * fragment.
 */
package app.tasks;

import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

import actions.LayoutAction;
import bridge.cards.Seat;
import com.briteren.android.cards.layout.CardGameFragment;
import com.briteren.android.cards.layout.CardTableLayout;
import com.briteren.android.cards.layout.HandLayout;
import com.briteren.cards.game.move.Move;
import diagnostics.ErrorSettings;
import geometry.CardPoint;
import app.cards.images.AnimationListener;
import app.cards.images.NullSafeRunnable2;
import runnables.LayoutRunnable;
import app.ui.MoveSubmitter;

public final class AnimationTask implements Runnable {
    public final int kind;
    public final Object target;
    public final Object extra;

    public AnimationTask(Object target, int kind, Object extra) {
        this.target = target;
        this.kind = kind;
        this.extra = extra;
    }

    @Override
    public final void run() {
        switch (kind) {
        case 2:
            MoveSubmitter submitter = (MoveSubmitter) target;
            Move move = (Move) extra;
            ErrorSettings.log("ComputerMoveObserver: ", submitter.playerIndex + ": move: " + move);
            // Counting down lets any thread waiting on this latch go on once the move has been
            // logged.
            submitter.latch.countDown();
            break;

        default:
            CardGameFragment game =  (CardGameFragment) target;
            CardTableLayout layout = (CardTableLayout) extra;
            game.cancelTrickDismissal();
            int winner = game.gameState.getLastTrick().getWinnerOffset();
            DispatchTask nextTrickTask = new DispatchTask(3, game);
            layout.applyActivityOption(3);
            HandLayout winnerHand = layout.handLayoutForSeat(winner);
            // The target point is the center of the winner's hand, found with integer division: a
            // hand spanning left 100, right 300, top 50 and bottom 150 gives (200, 100).
            CardPoint winnerPoint = new CardPoint(
                (winnerHand.getLeft() + winnerHand.getRight()) / 2,
                (winnerHand.getTop() + winnerHand.getBottom()) / 2);
            Seat seat = layout.seatOfPlayer(winner);
            // For West the point moves left by one card width, and for North it moves up by one
            // card height. Other seats keep the center.
            if (seat == Seat.WEST) {
                winnerPoint = new CardPoint(
                    winnerPoint.x - winnerHand.getCardSize().width,
                    winnerPoint.y - 0);
            }
            if (seat == Seat.NORTH) {
                winnerPoint = new CardPoint(
                    winnerPoint.x - 0,
                    winnerPoint.y - winnerHand.getCardSize().height);
            }

            int duration = layout.getAppPreferences().getAnimationDelay(400, 100);
            LayoutRunnable pendingAnimation = new LayoutRunnable(layout, 1, nextTrickTask);
            LayoutAction pendingAnimationTimeout = new LayoutAction(layout, 1, pendingAnimation);
            // The runnable is registered in pendingAnimations before any card animation starts.
            layout.pendingAnimations.add(pendingAnimation);
            AnimationListener adapter = new AnimationListener(4, new NullSafeRunnable2(pendingAnimationTimeout));
            for (int i = 0; i < 4; i++) {
                AnimationSet animationSet = new AnimationSet(true);
                // Assumes trickLayout.cardViews holds at least four views, with view i matching
                // trick slot i.
                View cardView = (View) layout.trickLayout.cardViews.get(i);
                CardPoint cardPoint = winnerPoint.minus(layout.getTrickSlotBounds(i).center());
                // The translation is the slot-to-winner offset divided by 0.5, the same factor the
                // scale uses. An offset of (120, -80) becomes a translation target of (240, -160).
                animationSet.addAnimation(new TranslateAnimation(
                    0.0f, cardPoint.x / 0.5f,
                    0.0f, cardPoint.y / 0.5f));
                animationSet.addAnimation(new ScaleAnimation(
                    1.0f, 0.5f, 1.0f, 0.5f));
                Animation animation = new AlphaAnimation(1.0f, 0.0f);
                // The fade starts at 80% of the duration, so with a duration of 400 it begins
                // after 320.
                animation.setStartOffset((long)(duration * 0.8));
                animationSet.addAnimation(animation);
                animationSet.setDuration(duration);
                // A factor of 8 makes the cards start slowly and speed up sharply toward the end.
                animationSet.setInterpolator(new AccelerateInterpolator(8.0f));
                animationSet.setAnimationListener(adapter);
                cardView.startAnimation(animationSet);
            }
            break;
        }
    }
}
