/*
 * Watches each card's animation set and, when the set ends, posts a CardAnimationCleanup to the
 * card's view instead of removing the view inside the callback.
 */
package app.ui;

import android.view.animation.Animation;
import android.widget.ImageView;

public final class CardAnimationListener implements Animation.AnimationListener {
    public final CardDealAnimator owner;
    public final ImageView view;

    public CardAnimationListener(CardDealAnimator owner, ImageView view) {
        this.owner = owner;
        this.view = view;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        ImageView animator = this.view;
        // Posting moves the removal to a later message on the view's thread, outside the animation
        // callback that is still running.
        animator.post(new CardAnimationCleanup(this, animator, animation));
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }
}
