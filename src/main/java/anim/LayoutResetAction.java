/*
 * Clears a hand layout and then continues a chain of actions, for use as the callback at the end
 * of an animation.
 */
package anim;

import com.briteren.android.cards.layout.HandLayout;

import java.util.ArrayList;

/**
 * Runs when an animation into a hand layout ends: kind 1 empties the layout, then runs the next
 * action.
 */
public final class LayoutResetAction implements Runnable {

    public final HandLayout layout;
    public final int kind;
    public final Runnable next;

    public LayoutResetAction(HandLayout layout, int kind, Runnable next) {
        this.layout = layout;
        this.kind = kind;
        this.next = next;
    }

    @Override
    public void run() {
        // The layout is emptied before next runs, so next always sees the hand with no cards.
        layout.setCards(new ArrayList<>());
        next.run();
    }
}
