/*
 * View click handler whose action code picks both the behaviour and the type of target. Code 0
 * builds and shows the dialog for saving the current custom game rules into one of two slots,
 * wiring a SaveRulesDialog holder to its radio buttons, text fields and OK button; any other value
 * removes a HandScoreFragment and tells its parent fragment that the prompt was dismissed.
 */
package app.ui;

import com.briteren.android.soldanor.R;

public final class MultiClickListener implements android.view.View.OnClickListener {
    public final int action;
    public final Object target;


    public MultiClickListener(int action, Object target) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onClick(android.view.View v) {
        switch (action) {
            case 0: {
                com.briteren.android.cards.MainActivity activity = (com.briteren.android.cards.MainActivity) target;
                // Every listener created below shares this holder and reads its view and dialog
                // fields once they are assigned.
                app.ui.SaveRulesDialog sr = new app.ui.SaveRulesDialog();
                android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(activity);
                builder.setTitle(R.string.save_custom_game_rules_dialog_title);
                builder.setPositiveButton(R.string.generic_ok, new app.ui.SaveRulesClickListener(sr, activity));
                builder.setNegativeButton(R.string.generic_cancel, new app.ui.NoOpClickListener());
                sr.view = android.view.LayoutInflater.from(activity).inflate(R.layout.save_custom_game_rule_settings_dialog, null);
                builder.setView(sr.view);

                // prepare the view
                custom.CustomGameRules customRules = app.ui.CardsApplication.cardsCore.getCustomGameRules();
                // Each text field is filled with the name stored for its slot; field index i maps
                // to slot i + 1, so the fields show slots 1 and 2.
                for (int i = 0; i < 2; ++i) {
                    android.widget.TextView tv = (android.widget.EditText) sr.view.findViewById(app.ui.SaveRulesDialog.editTextIds[i]);
                    int ri = i + 1;
                    custom.CustomGameRule rule = customRules.rulesBySlot.get(ri);
                    tv.setText(rule.name);
                }
                for (int i = 0; i < 2; ++i) {
                    android.widget.RadioButton rb = (android.widget.RadioButton) sr.view.findViewById(app.ui.SaveRulesDialog.radioButtonIds[i]);
                    rb.setOnClickListener(new app.ui.RadioSelectListener(sr, i));
                }
                // Watchers are added after the names are filled in, so prefilling does not reach
                // the watcher, which needs the dialog that is only created further down.
                for (int i = 0; i < 2; ++i) {
                    android.widget.EditText et = (android.widget.EditText) sr.view.findViewById(app.ui.SaveRulesDialog.editTextIds[i]);
                    et.setOnFocusChangeListener(new app.ui.RadioFocusListener(sr, i));
                    et.addTextChangedListener(new app.ui.EditTextWatcher(sr));
                }

                // Slot 1 starts selected; focusing or tapping either row moves the selection to
                // that row.
                sr.selectRadioButton(0);

                // The holder's dialog is set before show, so the text watcher and the OK handler
                // can reach its buttons.
                sr.dialog = builder.create();
                sr.dialog.show();
                break;
            }
            default: {
                app.soldanor.play.HandScoreFragment handScoreFragment = (app.soldanor.play.HandScoreFragment) target;
                final int txnOptions = app.soldanor.play.HandScoreFragment.DEFAULT_FLAG;
                androidx.fragment.app.FragmentManager manager = handScoreFragment.getParentFragmentManager();
                // The fragment is removed first; the parent is notified only while an activity is
                // attached, and it must implement GameEventListener or the cast fails.
                manager.beginTransaction().remove(handScoreFragment).commit();
                if (handScoreFragment.getActivity() != null) {
                    androidx.fragment.app.Fragment promptFragment = handScoreFragment.getParentFragment();
                    if (promptFragment != null) {
                        ((app.cards.images.GameEventListener) promptFragment).onPromptDismissed();
                    }
                }
            }
        }
    }
}
