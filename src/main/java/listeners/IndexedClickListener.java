package listeners;

import android.view.View;

import app.cards.images.GameEventListener;
import app.soldanor.play.HandScoreFragment;

/**
 * The hand score screen's review button (kind 1): asks the play screen to open the hand review.
 */
public final class IndexedClickListener implements View.OnClickListener {

    public final int kind;
    public final HandScoreFragment fragment;

    public IndexedClickListener(int kind, HandScoreFragment fragment) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.getActivity() != null && fragment.getParentFragment() != null) {
            ((GameEventListener) fragment.getParentFragment()).onPlayReviewRequested();
        }
    }
}
