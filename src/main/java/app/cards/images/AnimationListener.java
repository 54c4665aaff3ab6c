/*
 * Counts animation ends down and runs one action when the last expected end arrives.
 */
package app.cards.images;

import android.view.animation.Animation;

/**
 * Runs its action once it has been told of count ends: each end of an animation it listens to,
 * and each call of run, counts one.
 */
public final class AnimationListener implements Animation.AnimationListener, Runnable {

    public int count;
    public final Runnable action;

    public AnimationListener(int count, Runnable action) {
        this.count = count;
        this.action = action;
    }

    @Override
    public void run() {
        // Fires only on the step to exactly zero: with count 2 the second end runs the action, and
        // any further end takes count negative without running it again.
        count--;
        if (count == 0) {
            action.run();
        }
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        run();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
