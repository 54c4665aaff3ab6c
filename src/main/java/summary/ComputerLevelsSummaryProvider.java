/*
 * Builds the levels summary from the comma-separated stored value, pairing each seat's player name
 * with its level.
 */
package summary;

import androidx.preference.Preference;

import com.briteren.android.cards.preferences.PlayerComputerLevelsPreference;

/**
 * Shows each seat's player name with the short name of its computer level.
 */
public final class ComputerLevelsSummaryProvider implements Preference.SummaryProvider<PlayerComputerLevelsPreference>
{
    public final PlayerComputerLevelsPreference preference;

    public ComputerLevelsSummaryProvider(PlayerComputerLevelsPreference preference)
    {
        this.preference = preference;
    }

    @Override
    public CharSequence provideSummary(PlayerComputerLevelsPreference pref)
    {
        if (pref.selectedValue == null)
            return "";
        String[] levels = pref.selectedValue.split(",");
        StringBuilder summary = new StringBuilder();
        // Each stored entry adds one item, whatever the count, and playerNames is read at the same
        // index, so it must hold at least that many names. A level code not in levelValues is
        // shown as stored rather than abbreviated.
        for (int seat = 0; seat < levels.length; seat++)
        {
            int index = pref.levelValues.indexOf(levels[seat]);
            if (summary.length() > 0)
                summary.append(", ");
            summary.append(pref.playerNames.get(seat)).append(": ")
                    .append(index < 0 ? levels[seat] : pref.abbreviatedLevels.get(index));
        }
        return summary.toString();
    }
}
