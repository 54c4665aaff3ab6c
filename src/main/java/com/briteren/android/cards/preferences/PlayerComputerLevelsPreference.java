/*
 * Dialog preference that holds the computer players' levels as one persisted string. The
 * constructor loads three level string arrays and the player-name map, and installs a summary
 * provider that reads from this preference. The initial value comes from storage or from the XML
 * default and is stored through updateSelectedValue. A static helper turns a game's player-levels
 * string into a one-character code when it matches one of the uniform patterns.
 */
package com.briteren.android.cards.preferences;

import app.ui.CardsApplication;
import com.briteren.android.soldanor.R;
import app.game.state.GameSettings;
import app.game.state.Indexed;
import com.google.common.collect.ImmutableList;
import summary.ComputerLevelsSummaryProvider;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.preference.DialogPreference;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class PlayerComputerLevelsPreference extends DialogPreference
{
    public String selectedValue;
    public boolean valueSet;

    public final List<String> abbreviatedLevels;
    public final List<String> mainScreenLevels;
    public final HashMap playerNames;
    public final List<String> levelValues;

    /**
     * Each pattern gives the same level to all four players; toLevelCode matches only these exact
     * strings.
     */
    public static final ImmutableList<String> COMPUTER_LEVEL_PATTERNS = ImmutableList.of("1,1,1,1"
            , "2,2,2,2", "3,3,3,3", "4,4,4,4", "5,5,5,5", "6,6,6,6", "C,C,C,C");

    public PlayerComputerLevelsPreference(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        this.abbreviatedLevels = Arrays.asList(getContext().getResources()
                .getStringArray(R.array.abbreviated_computer_levels));
        this.mainScreenLevels = Arrays.asList(getContext().getResources()
                .getStringArray(R.array.main_screen_computer_levels));
        playerNames = CardsApplication.cardsCore.getPlayerNameMap();
        this.levelValues = Arrays.asList(getContext().getResources()
                .getStringArray(R.array.computer_level_values));

        ComputerLevelsSummaryProvider listener = new ComputerLevelsSummaryProvider(this);
        setSummaryProvider(listener);
    }

    @Override
    public final void onSetInitialValue(boolean restorePersistedValue, Object defaultValue)
    {
        String value = "";
        if (restorePersistedValue)
        {
            // When nothing is persisted, restoring falls back to the current selectedValue, which
            // is null on first creation.
            value = getPersistedString(selectedValue);
        } else {
            value = (String) defaultValue;
        }
        updateSelectedValue(value);
    }

    public final void updateSelectedValue(String value)
    {
        // TextUtils.equals treats two nulls as equal. valueSet forces the first call to persist
        // even an unchanged value; for example, null over null persists but sends no notification.
        boolean changed = !TextUtils.equals(selectedValue, value);
        if (changed || !valueSet) {
            selectedValue = value;
            valueSet = true;
            persistString(value);
            if (changed) {
                // Dependents and listeners are notified only on a real change, not on a first load
                // of an equal value.
                notifyDependencyChange(shouldDisableDependents());
                notifyChanged();
            }
        }
    }

    @Override
    public final Object onGetDefaultValue(TypedArray a, int index)
    {
        // The XML default is read as a string, matching the type that is persisted.
        return a.getString(index);
    }

    public static String toLevelCode(Indexed indexed)
    {
        String key = ((GameSettings) indexed).playerLevels;
        // Example: "3,3,3,3" sits at index 2 and gives "3", and "C,C,C,C" gives "C". A mixed
        // string such as "1,2,3,4" gives "CUSTOM". The cast throws for an Indexed that is not a
        // GameSettings.
        int i = COMPUTER_LEVEL_PATTERNS.indexOf(key);
        if (i != -1) {
            return COMPUTER_LEVEL_PATTERNS.get(i).substring(0,1);
        }
        return "CUSTOM";
    }
}
