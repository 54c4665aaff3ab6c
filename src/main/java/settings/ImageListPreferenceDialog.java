/*
 * Shows a list preference's entries as single-choice rows, each with a drawable looked up by name
 * and scaled to three times the text height. A tap on a row records its index, reports a positive
 * close and dismisses the dialog. onDialogClosed then stores that entry's value if the change
 * listener accepts it.
 */
package settings;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.preference.PreferenceDialogFragmentCompat;

import com.briteren.android.cards.preferences.ImageListPreference;

import java.util.Arrays;

/**
 * A list preference's entries, each with its image beside it.
 */
public final class ImageListPreferenceDialog extends PreferenceDialogFragmentCompat
{
    /**
     * Stays -1 until a row is tapped, so a close without a tap stores nothing.
     */
    public int clickedIndex = -1;

    @Override
    protected void onPrepareDialogBuilder(AlertDialog.Builder builder)
    {
        super.onPrepareDialogBuilder(builder);
        final ImageListPreference preference = (ImageListPreference) getPreference();
        final Context context = requireContext();
        ArrayAdapter<CharSequence> adapter = new ArrayAdapter<CharSequence>(context,
                android.R.layout.select_dialog_singlechoice, Arrays.asList(preference.getEntries()))
        {
            @Override
            public View getView(int position, View convertView, ViewGroup parent)
            {
                TextView view = (TextView) super.getView(position, convertView, parent);
                // drawableNames is read at the row's position, so it needs an entry for every list
                // entry. getIdentifier returns 0 for an unknown name, which leaves the row without
                // a picture.
                int id = context.getResources().getIdentifier(preference.drawableNames[position], "drawable",
                        context.getPackageName());
                Drawable drawable = id == 0 ? null : ContextCompat.getDrawable(context, id);
                if (drawable != null)
                {
                    // Height is fixed from the text size and width keeps the picture's aspect
                    // ratio: 14 px text gives height 42, and a 200 by 100 picture then gets width
                    // 84. A picture with no intrinsic height becomes square.
                    int height = (int) (view.getTextSize() * 3);
                    int width = drawable.getIntrinsicHeight() > 0
                            ? height * drawable.getIntrinsicWidth() / drawable.getIntrinsicHeight() : height;
                    drawable.setBounds(0, 0, width, height);
                }
                // This is set even when drawable is null, so a recycled row that had a picture
                // loses it.
                view.setCompoundDrawables(drawable, null, null, null);
                view.setCompoundDrawablePadding((int) view.getTextSize());
                return view;
            }
        };
        int checked = preference.findIndexOfValue(preference.getValue());
        builder.setSingleChoiceItems(adapter, checked, (dialog, which) -> {
            clickedIndex = which;
            ImageListPreferenceDialog.this.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
            dialog.dismiss();
        });
        builder.setPositiveButton(null, null);
    }

    @Override
    public void onDialogClosed(boolean positiveResult)
    {
        ImageListPreference preference = (ImageListPreference) getPreference();
        if (positiveResult && clickedIndex >= 0)
        {
            String value = preference.getEntryValues()[clickedIndex].toString();
            if (preference.callChangeListener(value))
                preference.setValue(value);
        }
    }
}
