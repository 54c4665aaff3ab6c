/*
 * Maps each of the four card suits to the string resource holding its display name, built once in
 * the static initializer.
 */
package app.ui;

import com.briteren.android.soldanor.R;

import bridge.cards.CardSuit;
import bridge.cards.Strain;

import com.google.common.collect.ImmutableMap;

import logging.Logger;

public final class SuitNames {
    public static final Logger log = Logger.getLogger(SuitNames.class);

    public static final ImmutableMap<CardSuit, Integer> labels;

    static {
        CardSuit c = CardSuit.CLUBS;
        int cs = R.string.generic_clubs;
        CardSuit d = CardSuit.DIAMONDS;
        int ds = R.string.generic_diamonds;
        CardSuit h = CardSuit.HEARTS;
        int hs = R.string.generic_hearts;
        CardSuit s = CardSuit.SPADES;
        int ss = R.string.generic_spades;
        // `ImmutableMap.of` throws IllegalArgumentException on a duplicate key and keeps insertion
        // order, so iteration runs clubs, diamonds, hearts, spades.
        labels = ImmutableMap.of(c, cs, d, ds, h, hs, s, ss);

        ImmutableMap.of(
                Strain.CLUBS, R.string.generic_clubs,
                Strain.DIAMONDS, R.string.generic_diamonds,
                Strain.HEARTS, R.string.generic_hearts,
                Strain.SPADES, R.string.generic_spades,
                Strain.NOTRUMP, R.string.generic_notrump);
    }
}
