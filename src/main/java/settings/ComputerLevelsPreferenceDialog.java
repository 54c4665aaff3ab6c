/*
 * Builds a vertical dialog with a name label and a level spinner for each of the four seats, each
 * spinner preselected from the stored comma-separated value. Level labels and level values are
 * paired by index: the label list is cut to the size of levelValues, so a spinner position is
 * always a valid index into levelValues. On OK, each spinner position is mapped back to a level
 * value, and the four values are stored comma-joined if the change listener accepts them.
 */
package settings;

import android.content.Context;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.preference.PreferenceDialogFragmentCompat;

import com.briteren.android.cards.preferences.PlayerComputerLevelsPreference;

/**
 * A computer level for each seat, labelled with the seat's player name; OK stores them joined by
 * ','.
 */
public final class ComputerLevelsPreferenceDialog extends PreferenceDialogFragmentCompat
{
    public final Spinner[] levelSpinners = new Spinner[4];

    @Override
    protected View onCreateDialogView(Context context)
    {
        PlayerComputerLevelsPreference preference = (PlayerComputerLevelsPreference) getPreference();
        // With nothing stored, every seat looks up the level value "3".
        String value = preference.selectedValue == null ? "3,3,3,3" : preference.selectedValue;
        String[] levels = value.split(",");
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        // 16 dp in pixels; at density 2.0 this gives 32 px on the sides and 16 px at the top.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding / 2, padding, 0);
        // One label per level value, in the same order.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item,
                preference.mainScreenLevels.subList(0, preference.levelValues.size()));
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        for (int seat = 0; seat < 4; seat++)
        {
            TextView name = new TextView(context);
            name.setText((String) preference.playerNames.get(seat));
            layout.addView(name);
            Spinner spinner = new Spinner(context);
            spinner.setAdapter(adapter);
            // A stored value with fewer than four entries, or a value not found in levelValues,
            // leaves the spinner at position 0; for example, a two-entry value leaves seats 2 and
            // 3 on the first level.
            int index = seat < levels.length ? preference.levelValues.indexOf(levels[seat]) : -1;
            spinner.setSelection(index < 0 ? 0 : index);
            layout.addView(spinner);
            levelSpinners[seat] = spinner;
        }
        return layout;
    }

    @Override
    public void onDialogClosed(boolean positiveResult)
    {
        if (!positiveResult)
            return;
        PlayerComputerLevelsPreference preference = (PlayerComputerLevelsPreference) getPreference();
        StringBuilder value = new StringBuilder();
        for (int seat = 0; seat < 4; seat++)
        {
            if (seat > 0)
                value.append(',');
            value.append(preference.levelValues.get(levelSpinners[seat].getSelectedItemPosition()));
        }
        if (preference.callChangeListener(value.toString()))
            preference.updateSelectedValue(value.toString());
    }
}
