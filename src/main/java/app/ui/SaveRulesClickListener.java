/*
 * OK handler of the save-rules dialog: finds the checked slot, saves the current game
 * configuration under that slot with the typed name, stores the slot's custom game type as the
 * chosen preference and refreshes the main activity.
 */
package app.ui;

public final class SaveRulesClickListener implements android.content.DialogInterface.OnClickListener {
    public final app.ui.SaveRulesDialog dialogHolder;
    public final com.briteren.android.cards.MainActivity activity;

    public SaveRulesClickListener(app.ui.SaveRulesDialog dialogHolder, com.briteren.android.cards.MainActivity activity) {
        this.dialogHolder = dialogHolder;
        this.activity = activity;
    }

    @Override
    public final void onClick(android.content.DialogInterface dialog, int which) {
        // Only the first checked radio button is used; the slot number is index + 1, so the second
        // row saves to slot 2.
        for (int i = 0; i < 2; ++i) {
            android.widget.RadioButton rb = (android.widget.RadioButton) dialogHolder.view.findViewById(app.ui.SaveRulesDialog.radioButtonIds[i]);
            if (rb.isChecked()) {
                android.widget.TextView tv = (android.widget.EditText) dialogHolder.view.findViewById(app.ui.SaveRulesDialog.editTextIds[i]);
                String ruleName = tv.getText().toString();
                int ri = i + 1;

                // save changes to storage
                bridge.SoldanorRules newRules = app.ui.CardsApplication.cardsCore.getGameConfig();
                // The game type stored with the rule and in preferences is the custom variant for
                // this slot, derived from the current type.
                bridge.SoldanorRules.GameType selectedType = (bridge.SoldanorRules.GameType) app.game.state.GameSettings.CustomGameTypes.getCustomGameType(newRules.gameType, ri);
                newRules.gameType = selectedType;
                custom.CustomGameRule customRule = new custom.CustomGameRule(ri, ruleName, newRules, true);
                app.ui.CardsApplication.cardsCore.saveCustomGameRule(customRule);

                // set the game type in preference
                app.ui.CardsApplication.cardsCore.prefs.edit().putString("gameType", selectedType.toString()).apply();

                activity.refreshUi();
                return;
            }
        }
        // Reached only when neither radio button is checked.
        throw new IllegalStateException();
    }
}
