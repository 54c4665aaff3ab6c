/*
 * Forwards a tap on the hand score screen's review button to its parent fragment.
 */
package listeners;

import android.view.View;

import app.cards.images.GameEventListener;
import app.soldanor.play.HandScoreFragment;

/**
 * The hand score screen's review button: asks the play screen to open the hand review.
 */
public final class PlayReviewClickListener implements View.OnClickListener {

    public final HandScoreFragment fragment;

    public PlayReviewClickListener(HandScoreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Skips the tap when the fragment is detached or has no parent; the parent must implement
        // GameEventListener, or the cast throws ClassCastException.
        if (fragment.getActivity() != null && fragment.getParentFragment() != null) {
            ((GameEventListener) fragment.getParentFragment()).onPlayReviewRequested();
        }
    }
}
