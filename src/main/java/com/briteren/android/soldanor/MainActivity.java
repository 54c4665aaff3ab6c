/*
 * Maps each soldanor game type to the string resource with its rules text, and answers the base
 * screen's info-text request by looking up the game type currently stored in the shared settings
 * singleton. The constructor gives the base class a screen config built from a computer-level
 * spinner binder and a game-type spinner binder.
 */
package com.briteren.android.soldanor;

import app.ui.ComputerLevelSpinnerBinder;
import app.ui.GameScreenConfig;
import app.ui.GameTypeSpinnerBinder;

import com.google.common.collect.ImmutableMap;

import bridge.SoldanorRules;

import app.soldanor.play.SoldanorSettings;

/**
 * Soldanor entry screen. It supplies the soldanor spinners and the rules text for the current game
 * type.
 */
public class MainActivity extends com.briteren.android.cards.MainActivity {

    /**
     * Maps GameType to rules explanation resource id.
     */
    public static final ImmutableMap<SoldanorRules.GameType, Integer> RULES_EXPLANATIONS;
    static {
        // All five game types get an entry, and the three custom types share one generic text, so
        // every type the settings can return resolves to a resource id.
        ImmutableMap.Builder<SoldanorRules.GameType, Integer> builder
                = new ImmutableMap.Builder<>();
        builder.put(SoldanorRules.GameType.SINGLE_DECK, R.string.rules_explanation_single_deck);
        builder.put(SoldanorRules.GameType.DOUBLE_DECK, R.string.rules_explanation_double_deck);
        builder.put(SoldanorRules.GameType.CUSTOM, R.string.generic_rules_explanation_custom);
        builder.put(SoldanorRules.GameType.CUSTOM_1, R.string.generic_rules_explanation_custom);
        builder.put(SoldanorRules.GameType.CUSTOM_2, R.string.generic_rules_explanation_custom);
        RULES_EXPLANATIONS = builder.build();
    }

    public MainActivity() {
        super(new GameScreenConfig(
                new ComputerLevelSpinnerBinder(),
                new GameTypeSpinnerBinder()));
    }

    @Override
    public final int getInfoTextResId() {
        final SoldanorRules.GameType gameType = SoldanorSettings.getInstance().getGameType();
        // Unboxing the Integer requires the game type to be a key of RULES_EXPLANATIONS; a missing
        // key makes get return null, and unboxing that throws NullPointerException.
        return RULES_EXPLANATIONS.get(gameType);
    }
}
