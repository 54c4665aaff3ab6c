/*
 * Keeps the positive button of the save-rules dialog enabled only while the watched text field is
 * non-empty; the other two callbacks do nothing.
 */
package app.ui;

public final class EditTextWatcher implements android.text.TextWatcher {
    public final app.ui.SaveRulesDialog dialogHolder;

    public EditTextWatcher(app.ui.SaveRulesDialog dialogHolder) {
        this.dialogHolder = dialogHolder;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String enteredValue = s.toString();
        // Recomputed on each change, so clearing the field disables OK and typing one character
        // re-enables it; the holder's dialog must exist by then.
        boolean enabled = (enteredValue.length() > 0);
        android.widget.Button btn = dialogHolder.dialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE);
        btn.setEnabled(enabled);
    }

    @Override
    public void afterTextChanged(android.text.Editable s) {
    }
}
