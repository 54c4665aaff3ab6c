/*
 * A tap on a row records its index, reports a positive close and dismisses the dialog, and
 * onDialogClosed then applies that index. The custom picture entry starts the helper activity with
 * the preference key instead of storing a value. Any other entry is stored only if the change
 * listener accepts it.
 */
package settings;

import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceDialogFragmentCompat;

import com.briteren.android.cards.AppPreferences;
import com.briteren.android.cards.preferences.ColorListPreference;
import com.briteren.android.cards.preferences.custombackground.CustomBackgroundTypePreferenceHelperActivity;

/**
 * The window background list with a colour beside each entry. The custom picture entry opens the
 * picture picker, which stores the choice itself.
 */
public final class ColorListPreferenceDialog extends PreferenceDialogFragmentCompat
{
    /**
     * Stays -1 until a row is tapped, so closing the dialog any other way stores nothing.
     */
    public int clickedIndex = -1;

    @Override
    protected void onPrepareDialogBuilder(AlertDialog.Builder builder)
    {
        super.onPrepareDialogBuilder(builder);
        final ColorListPreference preference = (ColorListPreference) getPreference();
        int checked = preference.findIndexOfValue(preference.getValue());
        builder.setSingleChoiceItems(preference.colorAdapter, checked, (dialog, which) -> {
            clickedIndex = which;
            // Reporting BUTTON_POSITIVE makes onDialogClosed receive positiveResult true and apply
            // clickedIndex.
            ColorListPreferenceDialog.this.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
            dialog.dismiss();
        });
        // No OK button is shown: choosing a row is itself the confirmation.
        builder.setPositiveButton(null, null);
    }

    @Override
    public void onDialogClosed(boolean positiveResult)
    {
        ColorListPreference preference = (ColorListPreference) getPreference();
        if (!positiveResult || clickedIndex < 0)
            return;
        String value = preference.getEntryValues()[clickedIndex].toString();
        if (value.equals(AppPreferences.WindowBackgroundType.USE_CUSTOM_IMAGE.toString()))
        {
            Intent intent = new Intent(requireContext(), CustomBackgroundTypePreferenceHelperActivity.class);
            intent.putExtra("EXTRA_PREFERENCE_KEY", preference.getKey());
            startActivity(intent);
        }
        else if (preference.callChangeListener(value))
        {
            preference.setValue(value);
        }
    }
}
