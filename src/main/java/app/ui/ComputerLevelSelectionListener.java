/*
 * Saves the computer level picked in the spinner to default shared preferences under
 * playerComputerLevels. The spinner position is used as an index into
 * ComputerLevelSpinnerBinder.COMPUTER_LEVELS.
 */
package app.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;

public final class ComputerLevelSelectionListener implements AdapterView.OnItemSelectedListener {
    public final Context context;

    public ComputerLevelSelectionListener(Context context) {
        this.context = context;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this.context);
        String newValue = ComputerLevelSpinnerBinder.COMPUTER_LEVELS.get(pos);
        // Choosing the last entry, CUSTOM, writes nothing, so the stored value stays as it was.
        if (!"CUSTOM".equals(newValue)) {
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("playerComputerLevels", newValue);
            // apply writes asynchronously, without blocking the UI thread.
            editor.apply();
        }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> arg0) {
    }
}
