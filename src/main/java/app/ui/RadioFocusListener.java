/*
 * Selects the radio button of slot index whenever its text field gains focus, so typing a name
 * also picks that slot; losing focus changes nothing.
 */
package app.ui;

public final class RadioFocusListener implements android.view.View.OnFocusChangeListener {
    public final app.ui.SaveRulesDialog dialogHolder;
    public final int index;

    public RadioFocusListener(app.ui.SaveRulesDialog dialogHolder, int index) {
        this.dialogHolder = dialogHolder;
        this.index = index;
    }

    @Override
    public final void onFocusChange(android.view.View view, boolean hasFocus) {
        if (hasFocus) dialogHolder.selectRadioButton(index);
    }
}
