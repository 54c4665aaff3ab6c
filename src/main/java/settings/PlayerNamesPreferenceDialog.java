/*
 * Builds one single-line, word-capitalised text field per seat, hinted with the seat's label and
 * filled from the stored colon-separated names. The default names are used when nothing is stored
 * or the stored text does not split into four. On OK, each field is trimmed, an empty field takes
 * that seat's default, and the colon-joined result is stored if the change listener accepts it.
 */
package settings;

import android.content.Context;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.briteren.android.cards.preferences.PlayerNamesDialogPreference;
import com.briteren.android.soldanor.R;

import androidx.preference.PreferenceDialogFragmentCompat;

/**
 * One name field per seat (north, east, south, west); OK stores them joined by ':', a field left
 * empty as that seat's default name.
 */
public final class PlayerNamesPreferenceDialog extends PreferenceDialogFragmentCompat
{
    public final EditText[] nameFields = new EditText[4];

    @Override
    protected View onCreateDialogView(Context context)
    {
        PlayerNamesDialogPreference preference = (PlayerNamesDialogPreference) getPreference();
        // The default resource is indexed by seat here and on close, so it has to split on ':'
        // into four names.
        String[] defaults = context.getString(R.string.preference_player_names_default).split(":");
        String[] names = preference.playerNames == null ? defaults : preference.playerNames.split(":");
        // A stored "A:B:C" splits into three parts, so all four fields show the defaults instead.
        if (names.length != 4)
            names = defaults;
        String[] seats = context.getResources().getStringArray(R.array.player_names_dialog_seats);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding / 2, padding, 0);
        for (int seat = 0; seat < 4; seat++)
        {
            EditText field = new EditText(context);
            field.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
            field.setSingleLine(true);
            field.setHint(seats[seat]);
            field.setText(names[seat]);
            layout.addView(field);
            nameFields[seat] = field;
        }
        return layout;
    }

    @Override
    public void onDialogClosed(boolean positiveResult)
    {
        if (!positiveResult)
            return;
        String[] defaults = requireContext().getString(R.string.preference_player_names_default).split(":");
        StringBuilder value = new StringBuilder();
        for (int seat = 0; seat < 4; seat++)
        {
            if (seat > 0)
                value.append(':');
            // Trimming first makes a field of only spaces count as empty, so it gets the default
            // name.
            String name = nameFields[seat].getText().toString().trim();
            value.append(name.isEmpty() ? defaults[seat] : name);
        }
        PlayerNamesDialogPreference preference = (PlayerNamesDialogPreference) getPreference();
        if (preference.callChangeListener(value.toString()))
            preference.setPlayerNames(value.toString());
    }
}
