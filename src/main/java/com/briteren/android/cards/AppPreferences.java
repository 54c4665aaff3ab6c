/*
 * Reads and writes the app's settings in the default shared preferences. Enum settings are stored
 * as their constant names and parsed back through getEnumPreference. Fractions are stored as whole
 * percentages and read through getFraction. Both fall back to a default when the key is absent.
 * The rules in use live in game, which starts as defaults: setGameRules replaces it and hands the
 * rules to the subclass's applyGameSettings, while resetGame wipes most keys and rebuilds game
 * from getGameConfig. Custom rule slots are kept under per-slot keys and fall back to the current
 * rules while a slot was never saved.
 */
package com.briteren.android.cards;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;

import androidx.preference.PreferenceManager;

import com.briteren.android.cards.layout.HandLayout;
import com.briteren.android.soldanor.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

import app.game.state.GameSettings;
import app.game.state.Indexed;
import app.ui.CardsApplication;
import bridge.SoldanorRules;
import bridge.cards.Seat;
import custom.CustomGameRule;
import custom.CustomGameRules;
import seating.PlayAsDirectionType;
import sorting.HandSorter;

/**
 * The app's settings store: the default shared preferences, read through typed getters. The
 * game-specific subclass maps the rule keys to its rules (getGameConfig, applyGameSettings).
 */
public abstract class AppPreferences
{
    /** Minimum computer think times in seconds, indexed by the stored think-time setting. */
    public static final double[] thinkTimes = {0.0, 0.25, 0.5, 1.0, 1.5, 2.0, 3.0};

    /**
     * Default values for the settings; isShowAllHands and getPlayAsDirection fall back to the
     * view-hands and play-as defaults when nothing is stored.
     */
    public static final ViewHandsType defaultViewHandsType = ViewHandsType.DEFAULT;
    public static final WindowBackgroundType defaultWindowBackground = WindowBackgroundType.USE_THEME_BACKGROUND_COLOR;
    public static final HighlightPlayableType defaultHighlightPlayableCards = HighlightPlayableType.YES;
    public static final PlayAsDirectionType defaultPlayAsDirectionType = PlayAsDirectionType.SOUTH;
    public static final TrickDismissType defaultAutoFinishPlayType = TrickDismissType.AUTO_DISMISS_TRICK;

    /** The Activity orientation code for each screen orientation setting. */
    public static final Map<ScreenOrientationType, Integer> orientationCodes = new EnumMap<>(ScreenOrientationType.class);

    static
    {
        // UNSPECIFIED lets the system choose. The portrait and landscape choices use the sensor
        // variants, so the screen can still turn between the two portrait or the two landscape
        // directions.
        orientationCodes.put(ScreenOrientationType.AUTOMATIC, ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        orientationCodes.put(ScreenOrientationType.PORTRAIT, ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        orientationCodes.put(ScreenOrientationType.LANDSCAPE, ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
    }

    /** The default shared preferences, where the settings screens store every setting. */
    public final SharedPreferences prefs;

    /** The rules in use: the defaults until rules are set or a game starts. */
    public Indexed game;

    /** The rules when nothing is stored. */
    public final Indexed defaults;

    public AppPreferences(Indexed defaults)
    {
        prefs = PreferenceManager.getDefaultSharedPreferences(CardsApplication.appContext());
        // game and defaults start as the same object, and stay so until setGameRules or resetGame
        // assigns game.
        game = defaults;
        this.defaults = defaults;
    }

    /** Builds the rules from the stored settings. */
    public abstract SoldanorRules getGameConfig();

    /** Stores the given rules under the rule settings' keys. */
    public abstract void applyGameSettings(Indexed rules);

    /**
     * Turns a stored string back into a constant. The getters pass each enum's valueOf, which
     * throws IllegalArgumentException for a name that is not one of that enum's constants.
     */
    public interface EnumParser
    {
        Enum parse(String s);
    }

    /**
     * The enum stored under key, or def when nothing is stored.
     */
    @SuppressWarnings("unchecked")
    public final <E extends Enum<E>> E getEnumPreference(String key, E def, EnumParser parser)
    {
        String value = prefs.getString(key, null);
        // Only an absent key falls back to def; a stored string the parser rejects is not caught
        // here, so its exception reaches the caller.
        if (value == null)
            return def;
        // The cast is unchecked, so a parser returning a different enum type fails only where the
        // caller uses the result.
        return (E) parser.parse(value);
    }

    /** A fraction stored as a percentage (0-100) by a seek bar. */
    public final double getFraction(double def, String key)
    {
        // The default is turned into the same percentage form. With nothing stored,
        // getFraction(0.4, key) reads 40 and returns 0.4; a stored 75 returns 0.75.
        return prefs.getInt(key, (int) Math.round(def * 100)) / 100.0;
    }

    /**
     * A duration for the animation speed setting: slow at speed 0, medium at 0.5 and fast at 1.
     */
    public final long interpolateSpeed(long fast, long medium, long slow)
    {
        double speed = getFraction(0.4, "animationSpeedValue");
        // Two linear halves meet at speed 0.5, which gives exactly medium. With fast 100, medium
        // 300 and slow 700, speed 0.75 gives 300 + (100 − 300) × 0.25 / 0.5 = 200, and the default
        // 0.4 gives 700 + (300 − 700) × 0.4 / 0.5 = 380.
        if (speed >= 0.5)
            return Math.round(medium + (fast - medium) * (speed - 0.5) / 0.5);
        return Math.round(slow + (medium - slow) * speed / 0.5);
    }

    /** An animation duration: longest at the slowest speed, shortest at the fastest. */
    public final int getAnimationDelay(int longest, int shortest)
    {
        double speed = getFraction(0.4, "animationSpeedValue");
        // One straight line, unlike interpolateSpeed: longest 1000 and shortest 200 at the default
        // speed 0.4 give 1000 + (200 − 1000) × 0.4 = 680.
        return (int) Math.round(longest + (shortest - longest) * speed);
    }

    public final boolean isShowAllHands()
    {
        return getEnumPreference("viewHandsType", defaultViewHandsType, ViewHandsType::valueOf) == ViewHandsType.SHOW_ALL;
    }

    /** The seat index the player plays from. */
    public final int getPlayAsDirection()
    {
        // The seat index is the ordinal of PlayAsDirectionType, so the numbering follows that
        // enum's declaration order.
        return getEnumPreference("playAsDirectionType", defaultPlayAsDirectionType, PlayAsDirectionType::valueOf).ordinal();
    }

    public final ArrayList<String> getPlayerNames()
    {
        Context context = CardsApplication.appContext();
        String value = prefs.getString("playerNames", context.getString(R.string.preference_player_names_default));
        String[] names = value.split(":");
        // Names are stored joined by colons. Any value that does not split into exactly four parts
        // falls back to the resource default, split the same way. This covers three names and a
        // name that contains a colon. Java's split also drops trailing empty parts, so "A:B:C:"
        // has three parts and falls back too.
        if (names.length != 4)
            names = context.getString(R.string.preference_player_names_default).split(":");
        return new ArrayList<>(Arrays.asList(names));
    }

    public final String getPlayerName(Seat seat)
    {
        // The seat's ordinal indexes the four names; an ordinal of 4 or more throws
        // IndexOutOfBoundsException.
        return getPlayerNames().get(seat.ordinal());
    }

    /** Each seat index with its player's name. */
    public final HashMap<Integer, String> getPlayerNameMap()
    {
        HashMap<Integer, String> map = new HashMap<>();
        ArrayList<String> names = getPlayerNames();
        for (int i = 0; i < names.size(); i++)
            map.put(i, names.get(i));
        return map;
    }

    public final BiddingHintsType getBiddingHintsType()
    {
        return getEnumPreference("biddingHintsType", BiddingHintsType.NEVER, BiddingHintsType::valueOf);
    }

    public final HintsType getPlayHintsType()
    {
        return getEnumPreference("playHintsType", HintsType.NEVER, HintsType::valueOf);
    }

    public final AutoPlayType getAutoPlayChoice()
    {
        return getEnumPreference("autoPlayChoice", AutoPlayType.AUTO_PLAY_LAST_CARD_OF_HAND, AutoPlayType::valueOf);
    }

    public final SelectCardMethod getSelectCardMethod()
    {
        return getEnumPreference("selectCardMethod", SelectCardMethod.TAP_CARD, SelectCardMethod::valueOf);
    }

    public final ScreenOrientationType getScreenOrientation()
    {
        return getEnumPreference("screenOrientation", ScreenOrientationType.AUTOMATIC, ScreenOrientationType::valueOf);
    }

    public final PlayReviewMovementType getPlayReviewMovementType()
    {
        return getEnumPreference("playReviewMovementType", PlayReviewMovementType.BY_TRICK, PlayReviewMovementType::valueOf);
    }

    public final HandLayout.HandDisplayType getHandDisplay()
    {
        return getEnumPreference("handDisplay", HandLayout.HandDisplayType.TWO_ROWS_WHEN_NEEDED_STANDARD_PACKING,
                HandLayout.HandDisplayType::valueOf);
    }

    /** The card face style: 0 graphic, 1 large graphic, 2 large font. */
    public final int getDeckChoice()
    {
        // Stored as a string rather than an int and parsed on every call; a stored value that is
        // not a whole number throws NumberFormatException.
        return Integer.parseInt(prefs.getString("deckChoice", "0"));
    }

    public final HandSorter.RankSortType getRankSortType()
    {
        // With nothing stored, the first declared constant of each sort enum is the default.
        return getEnumPreference("rankSortType", HandSorter.RankSortType.values()[0], HandSorter.RankSortType::valueOf);
    }

    public final HandSorter.SuitSortType getSuitSortType()
    {
        return getEnumPreference("suitSortType", HandSorter.SuitSortType.values()[0], HandSorter.SuitSortType::valueOf);
    }

    public final HandSorter.TrumpLocationType getTrumpLocationType()
    {
        return getEnumPreference("trumpLocationType", HandSorter.TrumpLocationType.values()[0], HandSorter.TrumpLocationType::valueOf);
    }

    /** Every hand sorting setting, to tell when one of them changed. */
    public final ArrayList<Object> getHandSortTypes()
    {
        // Each call builds a fresh list of three enums followed by the boxed alternate-colours
        // flag. Lists taken before and after a change therefore differ under equals.
        return new ArrayList<>(Arrays.asList(getRankSortType(), getSuitSortType(), getTrumpLocationType(),
                prefs.getBoolean("handSortingAlternateRedAndBlackSuits", false)));
    }

    /** The custom computer's weights, stored as percentages. */
    public final GameSettings.FourScores getGameSettings()
    {
        // The argument order differs from the key numbering: keys Three, Four, Two and One fill
        // the four positions in that order, with defaults 0.7, 0.0, 0.6 and 0.5.
        return new GameSettings.FourScores(getFraction(0.7, "customAiWeightThree"), getFraction(0.0, "customAiWeightFour"),
                getFraction(0.6, "customAiWeightTwo"), getFraction(0.5, "customAiWeightOne"));
    }

    public final AdChoiceType getAdChoice()
    {
        return getEnumPreference("adChoice", AdChoiceType.INTERSTITIAL_WITH_AUDIO, AdChoiceType::valueOf);
    }

    public final AdConsentType getAdConsentType()
    {
        return getEnumPreference("adConsentType", AdConsentType.UNKNOWN, AdConsentType::valueOf);
    }

    /** REMOVE_ADS is stored only for a verified remove-ads purchase. */
    public final boolean isAdsRemoved()
    {
        return getAdChoice() == AdChoiceType.REMOVE_ADS;
    }

    public final void clearSavedGame()
    {
        // apply() writes to disk in the background, but later reads through prefs already miss the
        // saved game.
        prefs.edit().remove("gameJson").apply();
    }

    /** A new game starts from the current settings, without the saved game. */
    public final void prepareNewGame()
    {
        clearSavedGame();
    }

    /**
     * Every setting back to its default. The ad choice and consent, which follow the purchase
     * and the consent form, the saved game with its once-per-game flags (playServices...), and
     * the tips' answers (TipDialog...), which are no settings, are kept.
     */
    public void resetGame()
    {
        Map<String, ?> all = prefs.getAll();
        SharedPreferences.Editor editor = prefs.edit();
        for (String key : all.keySet())
        {
            // Exact names keep the ad choice, the consent and the saved game, while the two
            // prefixes keep every key that merely starts with playServices or TipDialog.
            if (!key.equals("adChoice") && !key.equals("adConsentType") && !key.equals("gameJson")
                    && !key.startsWith("playServices") && !key.startsWith("TipDialog"))
                editor.remove(key);
        }
        // apply() commits all the removals as one edit.
        editor.apply();
        // The end-of-game defaults come from game, so it goes back to the defaults first.
        game = defaults;
        game = getGameConfig();
    }

    /** Makes the given rules the current ones and stores them. */
    public final void setGameRules(Indexed rules)
    {
        // game is assigned before applyGameSettings runs, so the subclass already sees the new
        // rules in game while storing them.
        game = rules;
        applyGameSettings(rules);
    }

    /** The custom rule slots 0 to 2, each with its stored rules or, unsaved, the current ones. */
    public final CustomGameRules getCustomGameRules()
    {
        CustomGameRules customRules = new CustomGameRules();
        for (int slot = 0; slot < 3; slot++)
        {
            // Each slot gets its own custom game type, derived from CUSTOM and the slot number;
            // the cast expects that result to be a SoldanorRules.GameType.
            SoldanorRules.GameType type = (SoldanorRules.GameType) GameSettings.CustomGameTypes.getCustomGameType(
                    SoldanorRules.GameType.CUSTOM, slot);
            String rules = prefs.getString("customGameRuleRules" + slot, null);
            CustomGameRule rule;
            // An unsaved slot is filled from getGameConfig with its game type overridden and
            // enabled set to false. Nothing is stored here, so the slot stays unsaved and is
            // rebuilt from the current settings on every call.
            if (rules == null)
            {
                SoldanorRules current = getGameConfig();
                current.gameType = type;
                rule = createCustomOption(current, slot, false);
            }
            else
            {
                // A saved slot parses its rules string with the SoldanorRules string constructor;
                // a missing name reads as empty and a missing enabled flag as false.
                rule = new CustomGameRule(slot, prefs.getString("customGameRuleName" + slot, ""),
                        new SoldanorRules(rules), prefs.getBoolean("customGameRuleEnabled" + slot, false));
            }
            customRules.rulesBySlot.put(slot, rule);
        }
        return customRules;
    }

    public final void saveCustomGameRule(CustomGameRule rule)
    {
        // All three keys go into one edit, so a slot's name, rules and enabled flag are written
        // together. The rules are stored as rule.rules.toString(), the form getCustomGameRules
        // parses back.
        prefs.edit()
                .putString("customGameRuleName" + rule.slot, rule.name)
                .putString("customGameRuleRules" + rule.slot, rule.rules.toString())
                .putBoolean("customGameRuleEnabled" + rule.slot, rule.enabled)
                .apply();
    }

    /** A custom rule under the slot's default name. */
    public static CustomGameRule createCustomOption(SoldanorRules rules, int slot, boolean enabled)
    {
        String name = CardsApplication.appContext().getString(R.string.custom_game_rule_default_name, slot);
        // Slot 0 always takes the current-rules name. Other slots keep the default name formatted
        // with their number, so slot 2 passes 2 as the format argument.
        if (slot == 0)
            name = CardsApplication.appContext().getString(R.string.custom_game_rule_current_name);
        return new CustomGameRule(slot, name, rules, enabled);
    }

    /**
     * Every enum here is stored by constant name, so renaming a constant makes an already stored
     * value fail to parse.
     */
    public enum AdChoiceType
    {
        REMOVE_ADS, BANNER, REWARDED_VIDEO, REWARDED_VIDEO_ALWAYS_SHOW, INTERSTITIAL, INTERSTITIAL_WITH_AUDIO
    }

    public enum AdConsentType
    {
        UNKNOWN, NOT_REQUIRED, REQUIRED, OBTAINED
    }

    public enum BiddingHintsType
    {
        NEVER, WHEN_DIFFERENT, ALWAYS
    }

    public enum HintsType
    {
        NEVER, WHEN_DIFFERENT, ALWAYS
    }

    public enum AutoPlayType
    {
        NEVER, AUTO_PLAY_SINGLE_CARD, AUTO_PLAY_LAST_CARD_OF_HAND
    }

    public enum SelectCardMethod
    {
        TAP_CARD, TAP_TRICK
    }

    public enum ViewHandsType
    {
        DEFAULT, SHOW_ALL
    }

    public enum HighlightPlayableType
    {
        YES, NO
    }

    public enum TrickDismissType
    {
        AUTO_DISMISS_TRICK, TAP_TO_DISMISS_TRICK
    }

    public enum ScreenOrientationType
    {
        AUTOMATIC, PORTRAIT, LANDSCAPE
    }

    public enum PlayReviewMovementType
    {
        BY_TRICK, BY_CARD
    }

    /** The window background: the theme colour, one of the colours, or a picked picture. */
    public enum WindowBackgroundType
    {
        USE_THEME_BACKGROUND_COLOR, GREEN, BLUE, RED, GRAY, BLACK, USE_CUSTOM_IMAGE
    }
}
