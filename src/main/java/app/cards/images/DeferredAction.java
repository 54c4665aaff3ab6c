/*
 * Defers one of two fragment actions behind a Runnable: kind picks the action, and payload is the
 * CardGameFragment that both branches cast to when run executes.
 */
package app.cards.images;

import com.briteren.android.cards.layout.CardGameFragment;

/**
 * Runs one of several fragment actions, chosen by {@code kind}.
 */
public final class DeferredAction implements Runnable {

    public final int kind;
    public final Object payload;

    public DeferredAction(final int kind, final Object payload) {
        this.kind = kind;
        this.payload = payload;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0: {
                // Kind 0 makes the move held by the fragment's hint task, read at run time rather
                // than when this object was built.
                CardGameFragment x = (CardGameFragment) payload;
                x.makeMove(x.hintTask.move);
                break;
            }
            case 1: {
                CardGameFragment x = (CardGameFragment) payload;
                x.selectionPrompt.show();
                break;
            }
            default:
                // this branch always fails
                throw null;
        }
    }
}
