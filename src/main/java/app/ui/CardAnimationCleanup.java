/*
 * Runs after a flying card's animation has ended and undoes what CardDealAnimator.start set up for
 * that card.
 */
package app.ui;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.ImageView;

public final class CardAnimationCleanup implements Runnable {
    public final CardAnimationListener owner;
    public final ImageView view;
    public final Animation animation;

    public CardAnimationCleanup(CardAnimationListener owner, ImageView view, Animation animation) {
        this.owner = owner;
        this.view = view;
        this.animation = animation;
    }

    @Override
    public final void run() {
        CardDealAnimator dealer = owner.owner;
        // Cancels the container's fade-in set and clears the view's animation so fill-after no
        // longer holds it. Then it detaches the view and drops its set from the animator's live
        // set.
        dealer.animation.cancel();
        View v = this.view;
        v.setAnimation(null);
        dealer.container.removeView(v);
        // The animation passed in by the listener is the AnimationSet built in start, so the cast
        // holds.
        dealer.animations.remove((AnimationSet) this.animation);
    }
}
