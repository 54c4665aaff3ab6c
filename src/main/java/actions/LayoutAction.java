/*
 * Defers an action: running this wrapper hands the wrapped action to the card table layout's post,
 * so it runs later from the layout's queue instead of inside the caller.
 */
package actions;

import com.briteren.android.cards.layout.CardTableLayout;

/**
 * Kind 1: posts the action to the layout's message queue, so that it runs after the current
 * drawing pass (animation listeners are called while drawing).
 */
public final class LayoutAction implements Runnable
{
    public final CardTableLayout layout;
    public final int kind;
    public final Runnable action;

    public LayoutAction(CardTableLayout layout, int kind, Runnable action)
    {
        this.layout = layout;
        this.kind = kind;
        this.action = action;
    }

    @Override
    public void run()
    {
        layout.post(action);
    }
}
