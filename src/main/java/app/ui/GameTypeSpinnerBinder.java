/*
 * Binds the main screen's game-type spinner to the gameType preference and to the rules held in
 * CardsApplication.cardsCore. setUpSpinner installs a listener and an empty adapter. selectValue
 * rebuilds parallel label and value lists from the built-in resource arrays plus any enabled
 * custom rules, refills the adapter and selects the stored value. Picking an item writes its value
 * to preferences and, when custom types exist, loads the matching rules into cardsCore, then
 * refreshes the activity. gameTypeValues and gameTypeLabels are shared by both methods and stay
 * index-aligned with the adapter.
 */
package app.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import app.game.state.GameRules;
import app.game.state.GameSettings;
import app.soldanor.play.SoldanorSettings;
import bridge.SoldanorRules;
import custom.CustomGameRule;
import custom.CustomGameRules;
import com.briteren.android.cards.AppPreferences;
import com.briteren.android.cards.MainActivity;
import com.briteren.android.soldanor.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public final class GameTypeSpinnerBinder implements OnGameActionListener {
    /**
     * Rebuilt on every selectValue call. Value i, label i and adapter position i all describe the
     * same game type.
     */
    public ArrayList<String> gameTypeValues;
    public ArrayList<String> gameTypeLabels;
    public ArrayAdapter<String> adapter;
    /**
     * Built-in values and labels are read once from resources and then copied, never changed, when
     * the lists are rebuilt.
     */
    public final List<String> valueList;
    public final List<String> labelList;
    public final int spinnerId;
    public final String gameTypePrefKey;

    public GameTypeSpinnerBinder() {
        Context c = CardsApplication.getAppContext();
        // The gameTypeValues and gameTypeChoices arrays are paired by position, so they must have
        // the same length and order.
        this.valueList = Arrays.asList(c.getResources().getStringArray(R.array.gameTypeValues));
        this.labelList = Arrays.asList(c.getResources().getStringArray(R.array.gameTypeChoices));
        this.spinnerId = R.id.main_game_variation_spinner;
        this.gameTypePrefKey = "gameType";
    }

    @Override
    public final void selectValue(MainActivity activity, String newAppliedValue) {
        Spinner spinner = (Spinner) activity.findViewById(this.spinnerId);
        // Fresh copies on each call, so custom entries from an earlier call do not pile up.
        this.gameTypeValues = new ArrayList<String>(this.valueList);
        this.gameTypeLabels = new ArrayList<String>(this.labelList);
        SoldanorRules soldanorRules = (SoldanorRules) CardsApplication.cardsCore.game;
        List<GameSettings.CustomGameTypes> customGameTypes = soldanorRules.gameType.getCustomGameTypes();

        // Custom rules are appended only when the current game type reports custom types.
        // Otherwise only the built-in types are shown.
        if (customGameTypes != null) {
            CustomGameRules customOptions = CardsApplication.cardsCore.getCustomGameRules();
            int index = 0;
            while (true) {
                // Slots are read with get(index) for each index from 0 up to the map's size. Each
                // enabled slot adds its name as a label and its rules' game type string as a
                // value, in slot order.
                HashMap entries = customOptions.rulesBySlot;
                if (index >= entries.size()) {
                    break;
                }
                CustomGameRule item = (CustomGameRule) entries.get(index);
                // A disabled rule adds neither a label nor a value, so both lists grow together.
                if (item.enabled) {
                    this.gameTypeLabels.add(item.name);
                    this.gameTypeValues.add(((SoldanorRules) item.rules).gameType.toString());
                }
                ++index;
            }
        }

        // adapter is created in setUpSpinner, which must run before this method.
        this.adapter.clear();
        this.adapter.addAll(this.gameTypeLabels);
        this.adapter.notifyDataSetChanged();
        // This is -1 for an unknown value, and the current selection is then left unchanged.
        int namedIndex = this.gameTypeValues.indexOf(newAppliedValue);

        int selected = spinner.getSelectedItemPosition();
        // The selection moves only for a known value that is within the adapter's range and
        // differs from the current position.
        if (namedIndex >= 0 && namedIndex < spinner.getAdapter().getCount() &&
                namedIndex != selected) {
            spinner.setSelection(namedIndex);
        }
    }

    @Override
    public final void setUpSpinner(final MainActivity p) {
        final Spinner spinner = (Spinner) p.findViewById(this.spinnerId);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public final void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                MainActivity activity = p;
                SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(activity);
                // pos indexes gameTypeValues, so selectValue must have filled it first.
                String newValue = GameTypeSpinnerBinder.this.gameTypeValues.get(pos);
                SharedPreferences.Editor editor = sp.edit();
                String prefKey = GameTypeSpinnerBinder.this.gameTypePrefKey;
                // Stored under the same key that the prefKey check below compares against before
                // it reloads the rules.
                editor.putString(prefKey, newValue);
                editor.apply();
                activity.getClass();

                SoldanorRules soldanorRules = (SoldanorRules) CardsApplication.cardsCore.game;
                List<GameSettings.CustomGameTypes> customGameTypes = soldanorRules.gameType.getCustomGameTypes();
                // Rules are reloaded only when the current game offers custom types.
                if (customGameTypes != null) {
                    CardsApplication.cardsCore.getClass();
                    if (prefKey.equals("gameType")) {
                        AppPreferences t = CardsApplication.cardsCore;
                        t.getClass();
                        // The selected type is read back from cardsCore, cast to SoldanorSettings,
                        // rather than parsed from newValue.
                        SoldanorRules.GameType selectedType = ((SoldanorSettings) t).getGameType();

                        GameRules selectedRules;
                        // A type that appears among its own custom types is taken from a custom
                        // rule slot, found by matching game type.
                        if (selectedType.getCustomGameTypes() != null &&
                                selectedType.getCustomGameTypes().contains(selectedType)) {
                            CustomGameRules customOptions = t.getCustomGameRules();

                            int index = 0;
                            while (true) {
                                HashMap entries = customOptions.rulesBySlot;
                                // Reaching the end without a match throws IllegalStateException. A
                                // custom type therefore needs a non-null slot whose rules carry
                                // that type; null slots are skipped.
                                if (index >= entries.size()) {
                                    throw new IllegalStateException();
                                }
                                CustomGameRule item = (CustomGameRule) entries.get(index);
                                if (item != null) {
                                    selectedRules = item.rules;
                                    if (((SoldanorRules) selectedRules).gameType == selectedType) {
                                        break;
                                    }
                                }
                                ++index;
                            }
                        } else {
                            // A built-in type gets fresh SoldanorRules.
                            selectedRules = new SoldanorRules(selectedType);
                        }
                        // selectedRules is always set here: the loop exits only through the break,
                        // which comes right after assigning it, or by throwing.
                        t.setGameRules(selectedRules);
                    }
                }
                // refreshUi runs on every selection, even when no rules were reloaded.
                activity.refreshUi();
            }

            @Override
            public final void onNothingSelected(AdapterView<?> p1) {
            }
        });

        // Starts empty. It is kept in the field so that selectValue can fill it.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(p, R.layout.main_spinner_dropdown_item, new ArrayList<String>()) {
            @Override
            public final View getDropDownView(int position, View convertView, ViewGroup parent) {
                View view = super.getDropDownView(position, convertView, parent);
                view.setVisibility(0);
                ViewGroup.LayoutParams ll = view.getLayoutParams();
                view.setLayoutParams(ll);

                int height = p.findViewById(GameTypeSpinnerBinder.this.spinnerId).getHeight();
                int halfHeight = height / 2;
                view.setPadding(height, halfHeight, 0, halfHeight);
                // Padding and height follow the spinner's current height: 60 px gives 60 on the
                // left, 30 at top and bottom, and a 120 px row.
                ll.height = halfHeight * 2 + height;
                return view;
            }
        };
        this.adapter = adapter;
        spinner.setAdapter(adapter);
    }
}
