/*
 * Persists and rebuilds Soldanor rule and game-end settings in the inherited SharedPreferences.
 * applyGameSettings writes the game-end fields and then each rule field under its key.
 * getGameConfig reads the same keys back into a new SoldanorRules and uses defaultSettings, or the
 * inherited game settings, as fallbacks. Writer and reader must use matching keys, which often
 * differ from the field names; for example, discardCount is stored under passingType. getInstance
 * hands out one shared object, created on first use.
 */
package app.soldanor.play;

import android.content.SharedPreferences;

import app.game.state.GameSettings;
import app.game.state.Indexed;

import bridge.SoldanorRules;

import com.briteren.android.cards.AppPreferences;

/**
 * Stores Soldanor rule choices in shared preferences, mostly as enum names under fixed keys.
 * Missing keys fall back to a single-deck rule set. Stored data depends on the key strings, so
 * they must not change.
 */
public final class SoldanorSettings extends AppPreferences
{
    /**
     * Fallback for getScoringStyle; applyGameSettings never writes the scoringStyleType key, so
     * this is used until something else stores it.
     */
    public static final GameStyle defaultStyle = GameStyle.MODERN;

    /**
     * Passed to the superclass constructor, and supplies the fallback for each rule key that
     * getGameConfig reads.
     */
    public static final SoldanorRules defaultSettings = new SoldanorRules(SoldanorRules.GameType.SINGLE_DECK);

    /**
     * Created lazily by getInstance; the public constructor can still create other instances.
     */
    public static SoldanorSettings instance = null;

    public static SoldanorSettings getInstance()
    {
        if (instance == null)
            instance = new SoldanorSettings();
        return instance;
    }

    public SoldanorSettings()
    {
        super(defaultSettings);
    }

    /**
     * The argument is cast to both GameSettings and SoldanorRules, so it must be both, or a
     * ClassCastException is thrown. Two editors are applied in turn: game-end values first, rule
     * values second.
     */
    @Override
    public final void applyGameSettings(Indexed roundHandler)
    {
        SharedPreferences prefs = this.prefs;
        SharedPreferences.Editor editor = prefs.edit();

        GameSettings pinGameSettings = (GameSettings) roundHandler;
        // Restored with EndCondition.valueOf, so this round trip needs toString to return the
        // constant name.
        editor.putString("gameOverChoice", pinGameSettings.seatState.toString());
        // Integers are stored as strings and read back with Integer.parseInt, so these values must
        // stay numeric.
        editor.putString("handsToGameOver", Integer.toString(pinGameSettings.handsToGameOver));
        editor.putString("pointsToGameOver", Integer.toString(pinGameSettings.pointsToGameOver));
        editor.apply();

        SoldanorRules pinRules = (SoldanorRules) roundHandler;
        editor = prefs.edit();
        // Each enum is saved with toString and restored through its valueOf in getGameConfig, so
        // every key here needs a matching read there.
        editor.putString("gameType", pinRules.gameType.toString());
        editor.putString("deckType", pinRules.deckType.toString());
        // Only YES is stored as true; on read, false becomes NO, so any other constant comes back
        // as NO.
        editor.putBoolean("requireMarriageInTrumpType", pinRules.requireMarriageInTrump == SoldanorRules.RequireMarriageInTrump.YES);
        editor.putString("extraKingOrQueenWithRunType", pinRules.bonusPoints.toString());
        // Same scheme as above: only ON is stored as true, and false reads back as OFF.
        editor.putBoolean("meldBiddingType", pinRules.meldBidding == SoldanorRules.MeldBidding.ON);
        editor.putString("passingType", pinRules.discardCount.toString());
        editor.putString("initialLeadType", pinRules.leadSuitRule.toString());
        editor.putString("followType", pinRules.mustBeatRule.toString());
        editor.putString("scoringType", pinRules.meldScoreSet.toString());
        editor.putString("goingOverGameScoreType", pinRules.winCondition.toString());
        editor.putString("minimumOpeningBidType", pinRules.bidLevel.toString());
        editor.putString("bidIncrementAfterSixtyType", pinRules.scoreMultiplier.toString());
        editor.putString("surrenderType", pinRules.askPolicy.toString());
        editor.putString("surrenderOpponentsScoreType", pinRules.meldBonus.toString());
        editor.putString("shootTheMoonType", pinRules.thresholdPoints.toString());
        editor.putString("kittyType", pinRules.kittyMode.toString());
        editor.putString("minimumMeldPointsType", pinRules.extraPointsOption.toString());
        editor.putString("minimumTrickPointsType", pinRules.penaltyAmount.toString());
        editor.putString("minimumTrickPointsFailedScoreType", pinRules.scoringMode.toString());
        editor.apply();
    }

    /**
     * Read on its own so getGameConfig can build SoldanorRules from the stored game type before
     * assigning the other fields.
     */
    public final SoldanorRules.GameType getGameType()
    {
        return getEnumPreference("gameType", defaultSettings.gameType,
                SoldanorRules.GameType::valueOf);
    }

    public final GameStyle getScoringStyle()
    {
        return getEnumPreference("scoringStyleType", defaultStyle,
                GameStyle::valueOf);
    }

    @Override
    public final SoldanorRules getGameConfig()
    {
        // Include game settings
        SoldanorRules rules = new SoldanorRules(getGameType());

        SharedPreferences prefs = this.prefs;
        rules.deckType = getEnumPreference("deckType", defaultSettings.deckType,
                SoldanorRules.DeckType::valueOf);

        rules.winCondition = getEnumPreference("goingOverGameScoreType", defaultSettings.winCondition,
                SoldanorRules.WinCondition::valueOf);

        // Boolean keys store only whether the rule is YES or ON, and the default is derived from
        // defaultSettings the same way.
        boolean trumpRuleDefault = defaultSettings.requireMarriageInTrump == SoldanorRules.RequireMarriageInTrump.YES;
        rules.requireMarriageInTrump = prefs.getBoolean("requireMarriageInTrumpType", trumpRuleDefault) ?
                SoldanorRules.RequireMarriageInTrump.YES : SoldanorRules.RequireMarriageInTrump.NO;

        rules.bonusPoints = getEnumPreference("extraKingOrQueenWithRunType", defaultSettings.bonusPoints,
                SoldanorRules.BonusPoints::valueOf);

        boolean meldBiddingDefault = defaultSettings.meldBidding == SoldanorRules.MeldBidding.ON;
        rules.meldBidding = prefs.getBoolean("meldBiddingType", meldBiddingDefault) ?
                SoldanorRules.MeldBidding.ON : SoldanorRules.MeldBidding.OFF;

        rules.discardCount = getEnumPreference("passingType", defaultSettings.discardCount,
                SoldanorRules.DiscardCount::valueOf);

        rules.leadSuitRule = getEnumPreference("initialLeadType", defaultSettings.leadSuitRule,
                SoldanorRules.LeadSuitRule::valueOf);

        rules.mustBeatRule = getEnumPreference("followType", defaultSettings.mustBeatRule,
                SoldanorRules.MustBeatRule::valueOf);

        rules.meldScoreSet = getEnumPreference("scoringType", defaultSettings.meldScoreSet,
                SoldanorRules.MeldScoreSet::valueOf);

        rules.bidLevel = getEnumPreference("minimumOpeningBidType", defaultSettings.bidLevel,
                SoldanorRules.BidLevel::valueOf);

        rules.scoreMultiplier = getEnumPreference("bidIncrementAfterSixtyType", defaultSettings.scoreMultiplier,
                SoldanorRules.ScoreMultiplier::valueOf);

        rules.askPolicy = getEnumPreference("surrenderType", defaultSettings.askPolicy,
                SoldanorRules.AskPolicy::valueOf);

        rules.meldBonus = getEnumPreference("surrenderOpponentsScoreType", defaultSettings.meldBonus,
                SoldanorRules.MeldBonus::valueOf);

        rules.thresholdPoints = getEnumPreference("shootTheMoonType", defaultSettings.thresholdPoints,
                SoldanorRules.ThresholdPoints::valueOf);

        rules.kittyMode = getEnumPreference("kittyType", defaultSettings.kittyMode,
                SoldanorRules.KittyMode::valueOf);

        rules.extraPointsOption = getEnumPreference("minimumMeldPointsType", defaultSettings.extraPointsOption,
                SoldanorRules.ExtraPointsOption::valueOf);

        rules.penaltyAmount = getEnumPreference("minimumTrickPointsType", defaultSettings.penaltyAmount,
                SoldanorRules.PenaltyAmount::valueOf);

        rules.scoringMode = getEnumPreference("minimumTrickPointsFailedScoreType", defaultSettings.scoringMode,
                SoldanorRules.ScoringMode::valueOf);

        // Kept as a single string; when the key is absent the literal "3,3,3,3" is used as is.
        rules.playerLevels = prefs.getString("playerComputerLevels", "3,3,3,3");

        // Include score settings
        rules.scores = getGameSettings();
        rules.seatState = getEnumPreference("gameOverChoice",
                ((GameSettings) game).seatState,
                GameSettings.EndCondition::valueOf);

        // A stored value that is not numeric makes parseInt throw NumberFormatException instead of
        // falling back to the default.
        String value = prefs.getString("pointsToGameOver", Integer.toString(((GameSettings) game).pointsToGameOver));
        rules.pointsToGameOver = Integer.parseInt(value);

        value = prefs.getString("handsToGameOver", Integer.toString(((GameSettings) game).handsToGameOver));
        rules.handsToGameOver = Integer.parseInt(value);

        // The three claim flags are only read here, never written by applyGameSettings; absent
        // keys give true, false and false.
        rules.computerCanClaim = prefs.getBoolean("computerCanClaim", true);

        rules.computerClaimsOnFirstTrick = prefs.getBoolean("computerClaimsOnFirstTrick", false);

        rules.computerAlwaysAcceptsClaims = prefs.getBoolean("computerAlwaysAcceptsClaims", false);

        return rules;
    }

    /**
     * Values of the scoringStyleType key, restored by name with valueOf.
     */
    public enum GameStyle
    {
        MODERN, CLASSIC
    }
}
