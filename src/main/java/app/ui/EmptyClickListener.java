/*
 * View click handler that performs no action when clicked.
 */
package app.ui;

public final class EmptyClickListener implements android.view.View.OnClickListener {
    @Override
    public final void onClick(android.view.View v) {
        final int action = app.ui.LastTrickPromptFragment.DEFAULT_INDEX;
    }
}
