/*
 * Binds the main screen's computer-level spinner. setUpSpinner installs the selection listener and
 * an adapter over the level labels from resources. selectValue moves the selection to match a
 * stored level string. Spinner positions are read as indexes into COMPUTER_LEVELS, so the resource
 * labels must be listed in the same order.
 */
package app.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.google.common.collect.ImmutableList;

import com.briteren.android.cards.MainActivity;
import com.briteren.android.soldanor.R;

public final class ComputerLevelSpinnerBinder implements OnGameActionListener {
    /**
     * Position i of the spinner stands for entry i. CUSTOM, at index 7, is the fallback for values
     * not in the list.
     */
    public static final ImmutableList<String> COMPUTER_LEVELS = ImmutableList.of("1,1,1,1", "2,2,2,2", "3,3,3,3", "4,4,4,4", "5,5,5,5", "6,6,6,6", "C,C,C,C", "CUSTOM");

    @Override
    public final void selectValue(MainActivity activity, String playerComputerLevels) {
        Spinner spinner = (Spinner) activity.findViewById(R.id.main_computer_level_spinner);
        ImmutableList<String> computerLevels = COMPUTER_LEVELS;
        int indexOf = computerLevels.indexOf(playerComputerLevels);
        // A stored value that is not listed, for example "1,2,3,4", maps to the last index, 7, and
        // selects CUSTOM.
        if (indexOf < 0) {
            indexOf = computerLevels.size() - 1;
        }
        // If the adapter holds fewer labels than the index, the selection is not changed.
        if (indexOf >= 0 && indexOf < spinner.getAdapter().getCount()) {
            spinner.setSelection(indexOf);
        }
    }

    @Override
    public final void setUpSpinner(final MainActivity activity) {
        Spinner spinner = (Spinner) activity.findViewById(R.id.main_computer_level_spinner);
        spinner.setOnItemSelectedListener(new ComputerLevelSelectionListener(activity));
        String[] options = activity.getResources().getStringArray(R.array.main_screen_computer_levels);

        spinner.setAdapter(new ArrayAdapter<String>(activity, R.layout.main_spinner_dropdown_item, options) {
            @Override
            public final View getDropDownView(int position, View convertView, ViewGroup parent) {
                View view = super.getDropDownView(position, convertView, parent);
                view.setVisibility(0);
                ViewGroup.LayoutParams ll = view.getLayoutParams();
                view.setLayoutParams(ll);

                int height = activity.findViewById(R.id.main_computer_level_spinner).getHeight();
                int halfHeight = height / 2;
                // For a spinner 60 px tall, the padding is 60 on the left and 30 at top and
                // bottom, and the row becomes 30*2+60 = 120 px. An odd height such as 61 gives 30
                // and 121.
                view.setPadding(height, halfHeight, 0, halfHeight);
                ll.height = halfHeight * 2 + height;
                return view;
            }
        });
    }
}
