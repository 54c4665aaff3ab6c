/*
 * Shared state of the save-rules dialog: parallel id tables pair radio button i with text field i,
 * and selectRadioButton checks one row and unchecks the other.
 */
package app.ui;

import com.briteren.android.soldanor.R;

public final class SaveRulesDialog {
    public final static int[] radioButtonIds = new int[]{R.id.save_custom_game_rules_dialog_radio_button_one, R.id.save_custom_game_rules_dialog_radio_button_two};
    public final static int[] editTextIds = new int[]{R.id.save_custom_game_rules_dialog_edit_text_one, R.id.save_custom_game_rules_dialog_edit_text_two};

    /**
     * Both fields stay null until the dialog builder assigns them; view must be set before
     * selectRadioButton runs.
     */
    public android.view.View view;
    public android.app.AlertDialog dialog;

    public final void selectRadioButton(int index) {
        for (int i = 0; i < 2; ++i) {
            boolean selected = (i == index);
            android.widget.RadioButton rb = (android.widget.RadioButton) view.findViewById(radioButtonIds[i]);
            rb.setChecked(selected);
        }
    }
}
