/*
 * Turns a stored preference string back into an enum constant. Mode 0 reads a hand rank sort type,
 * and every other mode reads a bid level.
 */
package app.ui;

import com.briteren.android.cards.AppPreferences;

import sorting.HandSorter;
import bridge.SoldanorRules;

/**
 * preference parsers
 */
public final class EnumResolver implements AppPreferences.EnumParser
{
    public final int mode;

    public EnumResolver(int mode)
    {
        this.mode = mode;
    }

    @Override
    public final Enum parse(String s)
    {
        switch(mode)
        {
            case 0:
                return HandSorter.RankSortType.valueOf(s);
            case 1:
            default:
                return SoldanorRules.BidLevel.valueOf(s);
        }
    }
}
