/*
 * Summarises the window background list by the entry name that matches its stored value.
 */
package summary;

import android.content.Context;

import androidx.preference.Preference;

import com.briteren.android.cards.preferences.ColorListPreference;

/**
 * Shows the name of the stored window background, or the first entry's name when nothing valid is
 * stored.
 */
public final class ColorSummaryProvider implements Preference.SummaryProvider<ColorListPreference>
{
    public final ColorListPreference preference;
    public final Context context;

    public ColorSummaryProvider(ColorListPreference preference, Context context)
    {
        this.preference = preference;
        this.context = context;
    }

    @Override
    public CharSequence provideSummary(ColorListPreference pref)
    {
        // When attached, the value is read straight from shared preferences, with the preference's
        // own value as the default. An unknown value gives index -1, and the first entry is shown
        // instead.
        int index = pref.findIndexOfValue(pref.getSharedPreferences() == null ? pref.getValue()
                : pref.getSharedPreferences().getString(pref.getKey(), pref.getValue()));
        CharSequence[] entries = pref.getEntries();
        return entries[index < 0 ? 0 : index];
    }
}
