package app.tasks;

import com.briteren.android.cards.layout.CardGameFragment;

/**
 * Makes an empty move on the fragment. AnimationTask uses kind 3 for that.
 */
public final class DispatchTask implements Runnable {
    public final int kind;
    public final Object target;

    public DispatchTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
        default:
            ((CardGameFragment) this.target).makeEmptyMove();
            break;
        }
    }
}
