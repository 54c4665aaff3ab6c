/*
 * Steps a LastTrickPromptFragment forward one trick when clicked and rebinds the held view to show
 * it.
 */
package app.ui;

public final class IncrementClickListener implements android.view.View.OnClickListener {
    public final app.ui.LastTrickPromptFragment fragment;
    public final android.view.View view;

    public IncrementClickListener(app.ui.LastTrickPromptFragment fragment, android.view.View view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public final void onClick(android.view.View v) {
        final int noAction = app.ui.LastTrickPromptFragment.DEFAULT_INDEX;
        // lastIndex is the ceiling, so a click on the last trick leaves trickIndex and the view
        // unchanged.
        final boolean shouldIncrement = fragment.trickIndex < fragment.lastIndex;
        if (shouldIncrement) {
            ++fragment.trickIndex;
            fragment.bindTrick(view);
        }
    }
}
