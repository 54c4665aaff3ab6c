/*
 * Steps a LastTrickPromptFragment back one trick when clicked, then rebinds the held view so it
 * shows the trick at the new index.
 */
package app.ui;

public final class DecrementClickListener implements android.view.View.OnClickListener {
    public final app.ui.LastTrickPromptFragment fragment;
    public final android.view.View view;

    public DecrementClickListener(app.ui.LastTrickPromptFragment fragment, android.view.View view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public final void onClick(android.view.View v) {
        final int action = app.ui.LastTrickPromptFragment.DEFAULT_INDEX;
        // Index 0 is the floor, so trickIndex never goes negative and a click at 0 changes
        // nothing.
        final boolean shouldDecrement = fragment.trickIndex > 0;
        if (shouldDecrement) {
            --fragment.trickIndex;
            fragment.bindTrick(view);
        }
    }
}
