/*
 * Handles a tap on the finished trick by running the fragment's trick dismissal task straight
 * away.
 */
package input;

import android.view.View;

import com.briteren.android.cards.layout.CardGameFragment;

/**
 * A tap on the finished trick clears it at once, without waiting for its timer.
 */
public final class TrickClickListener implements View.OnClickListener {

    public final int kind;
    public final CardGameFragment fragment;

    public TrickClickListener(int kind, CardGameFragment fragment) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // This is the task the timer would run, so a tap and a timeout end the trick the same way.
        fragment.trickDismissTask.run();
    }
}
