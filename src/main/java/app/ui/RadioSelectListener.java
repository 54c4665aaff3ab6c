/*
 * Clicking a radio button routes through the holder, which checks that row by index and unchecks
 * the other, keeping exactly one selected.
 */
package app.ui;

public final class RadioSelectListener implements android.view.View.OnClickListener {
    public final app.ui.SaveRulesDialog dialogHolder;
    public final int index;

    public RadioSelectListener(app.ui.SaveRulesDialog dialogHolder, int index) {
        this.dialogHolder = dialogHolder;
        this.index = index;
    }

    @Override
    public final void onClick(android.view.View v) {
        dialogHolder.selectRadioButton(index);
    }
}
