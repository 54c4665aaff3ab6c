/*
 * Dialog preference that keeps the player names as one persisted string, and builds its summary by
 * splitting that string on colons into four names.
 */
package com.briteren.android.cards.preferences;

import com.briteren.android.soldanor.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.preference.DialogPreference;

public class PlayerNamesDialogPreference extends DialogPreference
{
    public String playerNames;
    public boolean valueSet;

    public PlayerNamesDialogPreference(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    public final void onSetInitialValue(boolean restorePersistedValue, Object defaultValue)
    {
        String value = "";
        if (restorePersistedValue)
        {
            // When nothing is persisted, restoring falls back to the current playerNames, which is
            // null on first creation.
            value = getPersistedString(playerNames);
        } else {
            value = (String) defaultValue;
        }
        setPlayerNames(value);
    }

    public final void setPlayerNames(String value)
    {
        boolean changed = !TextUtils.equals(playerNames, value);
        // The first call always persists, even for an equal value; notifications go out only when
        // the value actually changes.
        if (changed || !valueSet) {
            playerNames = value;
            valueSet = true;
            persistString(value);
            if (changed) {
                notifyDependencyChange(shouldDisableDependents());
                notifyChanged();
            }
        }
    }

    @Override
    public final Object onGetDefaultValue(TypedArray a, int index)
    {
        return a.getString(index);
    }

    @Override
    public final CharSequence getSummary()
    {
        String names = "";
        String value = getPersistedString("");
        // Example: "a:b:c:d" splits into four parts that fill the summary format. Any other count,
        // such as from an empty string or a name that contains a colon, gives an empty summary.
        final String[] strings = value.split(":");
        if (strings.length == 4)
        {
            names = getContext().getString(R.string.player_names_dialog_preference_summary
                    , strings[0], strings[1], strings[2], strings[3]);

        }
        return names;
    }
}
