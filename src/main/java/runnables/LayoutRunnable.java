/*
 * Wraps a task so that it runs only while this wrapper is still registered among the layout's
 * pending animations.
 */
package runnables;

import com.briteren.android.cards.layout.CardTableLayout;

/**
 * Kind 1: the end of a pending table animation. It runs the task only while it is still among the
 * layout's pending animations (clearing them cancels it), and removes itself from them.
 */
public final class LayoutRunnable implements Runnable
{
    public final CardTableLayout layout;
    public final int kind;
    public final Runnable task;

    public LayoutRunnable(CardTableLayout layout, int kind, Runnable task)
    {
        this.layout = layout;
        this.kind = kind;
        this.task = task;
    }

    @Override
    public void run()
    {
        // remove returns true only if this wrapper was still in the collection, so a wrapper
        // removed by clearing skips its task, and a second run finds it gone and does nothing.
        if (layout.pendingAnimations.remove(this))
            task.run();
    }
}
