/*
 * Holds a full set of rule options for the card game and converts it to and from a colon-separated
 * string of 32 positional fields, numbered 0 to 31 in the comments. The string constructor reads
 * each position with a switch that maps a short code to an enum constant, and toConfigString
 * writes the same codes back in the same order, so the two must be changed together. Defaults for
 * a game type come from the native engine: the GameType constructor sends it a query and parses
 * the reply as a config string. The static PRESETS list does this for the two standard game types
 * when the class is initialized. The remaining methods answer the GameSettings contract from the
 * parsed fields, such as kitty size and game type.
 */
package bridge;

import app.game.ai.AiConfig;
import com.briteren.soldanor.ai.SoldanorCppAiWrapper;
import app.game.state.GameSettings;
import app.game.state.StringCodec;
import com.google.common.collect.ImmutableList;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Adds game-specific rule fields to the settings it inherits; the inherited fields (claims, end
 * condition, counts, timeout, scores) fill positions 2 to 13 of the config string.
 */
public final class SoldanorRules extends GameSettings {

    /**
     * Each preset is built through the GameType constructor, so class initialization queries the
     * native engine twice; if a query or the parse of its reply throws, initialization of this
     * class fails.
     */
    public static final ImmutableList<SoldanorRules> PRESETS = ImmutableList.of(
            new SoldanorRules(GameType.SINGLE_DECK),
            new SoldanorRules(GameType.DOUBLE_DECK)
    );
    /**
     * Each public field below stores one position of the config string: gameType is position 1 and
     * the rest are positions 14 to 31 in declaration order. A field left null makes toConfigString
     * throw a NullPointerException at its switch.
     */
    public GameType gameType;
    public DeckType deckType;
    public LeadSuitRule leadSuitRule;
    public MustBeatRule mustBeatRule;
    public MeldScoreSet meldScoreSet;
    public BidLevel bidLevel;
    public ScoreMultiplier scoreMultiplier;
    public RequireMarriageInTrump requireMarriageInTrump;
    public AskPolicy askPolicy;
    public MeldBonus meldBonus;
    public DiscardCount discardCount;
    public PenaltyAmount penaltyAmount;
    public ScoringMode scoringMode;
    public ExtraPointsOption extraPointsOption;
    public MeldBidding meldBidding;
    public WinCondition winCondition;
    public BonusPoints bonusPoints;
    public ThresholdPoints thresholdPoints;
    public KittyMode kittyMode;

    /**
     * Delegates to the GameType constructor, so even the no-argument form asks the native engine
     * for its single-deck defaults.
     */
    public SoldanorRules() {
        this(GameType.SINGLE_DECK);
    }

    /**
     * Expects a string in the format toConfigString writes. Fewer than 32 fields ends in
     * ArrayIndexOutOfBoundsException, a non-numeric field read with Integer.parseInt ends in
     * NumberFormatException, and an unknown code ends in IllegalStateException; fields after
     * position 31 are ignored.
     */
    public SoldanorRules(String optionString) {
        // The limit of -1 keeps trailing empty fields, so "a::" splits into three elements; the
        // empty-score case at position 13 depends on this. Any value containing ":" would split
        // into extra fields and shift every later position.
        String[] params = optionString.split(":", -1);
        // [0] format version, only checked to be a number
        Integer.parseInt(params[0]);

        // Position 1 uses the same codes that GameType.toCodeString produces, so a written game
        // type parses back to the same constant.
        switch (params[1]) {
            case "d":
                gameType = GameType.DOUBLE_DECK;
                break;
            case "s":
                gameType = GameType.SINGLE_DECK;
                break;
            case "c1":
                gameType = GameType.CUSTOM;
                break;
            case "c2":
                gameType = GameType.CUSTOM_1;
                break;
            case "c3":
                gameType = GameType.CUSTOM_2;
                break;
            default:
                throw new IllegalStateException();
        }
        computerCanClaim = StringCodec.parseBoolean(params[2]);
        // Position 3: only "nh" and "np" are accepted. On writing, any end condition other than
        // NUMBER_OF_HANDS is written as "np".
        switch (params[3]) {
            case "nh":
                seatState = GameSettings.EndCondition.NUMBER_OF_HANDS;
                break;
            case "np":
                seatState = GameSettings.EndCondition.NUMBER_OF_POINTS;
                break;
            default:
                throw new IllegalStateException();
        }
        // Positions 4 to 6 are plain integers. toConfigString clamps each to no less than -100000
        // when writing, so a value of -250000 comes back as -100000.
        pointsToGameOver = Integer.parseInt(params[4]);
        playerCount = Integer.parseInt(params[5]);
        handsToGameOver = Integer.parseInt(params[6]);
        // Position 7 is kept as raw text with no check.
        playerLevels = params[7];

        // [8] is not read
        turnTimeout = Integer.parseInt(params[9]);
        // Position 10 accepts exactly the two policies toConfigString can write; any other policy
        // makes both directions throw IllegalStateException.
        switch (params[10]) {
            case "fe":
                showPolicy = FinishPolicy.FINISH_EARLY_WHEN_DECIDED;
                break;
            case "pe":
                showPolicy = FinishPolicy.ALWAYS;
                break;
            default:
                throw new IllegalStateException();
        }
        computerClaimsOnFirstTrick = StringCodec.parseBoolean(params[11]);
        computerAlwaysAcceptsClaims = StringCodec.parseBoolean(params[12]);
        // An empty position 13 falls back to a fixed set of four default scores. Otherwise the
        // text is handed to the FourScores string constructor, which must accept what
        // FourScores.toString writes for the round trip to hold.
        String serializedScores = params[13];
        if (serializedScores.isEmpty()) {
            scores = new FourScores(0.7, 0.0, 0.6, 0.5);
        } else {
            scores = new FourScores(serializedScores);
        }
        // Position 14 reuses the letters "s" and "d" from position 1, but the two fields are
        // parsed independently: a string may give game type "s" with deck type "d".
        switch (params[14]) {
            case "d":
                deckType = DeckType.DOUBLE;
                break;
            case "s":
                deckType = DeckType.SINGLE;
                break;
            default:
                throw new IllegalStateException();
        }
        switch (params[15]) {
            case "as":
                leadSuitRule = LeadSuitRule.ANY_SUIT;
                break;
            case "ts":
                leadSuitRule = LeadSuitRule.TRUMP_SUIT;
                break;
            default:
                throw new IllegalStateException();
        }
        switch (params[16]) {
            case "mbe":
                mustBeatRule = MustBeatRule.MUST_BEAT_EVERY_SUIT;
                break;
            case "mbto":
                mustBeatRule = MustBeatRule.MUST_BEAT_TRUMP_LEAD_ONLY;
                break;
            default:
                throw new IllegalStateException();
        }

        // The three six-character codes are matched as whole strings, not as numbers; each maps to
        // one MeldScoreSet constant and is written back unchanged.
        switch (params[17]) {
            case "111004":
                meldScoreSet = MeldScoreSet.ELEVEN_TEN_FOUR;
                break;
            case "101005":
                meldScoreSet = MeldScoreSet.TEN_TEN_FIVE;
                break;
            case "101010":
                meldScoreSet = MeldScoreSet.ONE_ONE_ONE;
                break;
            default:
                throw new IllegalStateException();
        }

        // [18] bid levels
        switch (params[18]) {
            // The code is the bid level number; BidLevel.getPointValue later scales it by ten, so
            // "19" becomes NINETEEN and then 190 points.
            case "10":
                bidLevel = BidLevel.TEN;
                break;
            case "15":
                bidLevel = BidLevel.FIFTEEN;
                break;
            case "19":
                bidLevel = BidLevel.NINETEEN;
                break;
            case "20":
                bidLevel = BidLevel.TWENTY;
                break;
            case "25":
                bidLevel = BidLevel.TWENTY_FIVE;
                break;
            case "30":
                bidLevel = BidLevel.THIRTY;
                break;
            case "35":
                bidLevel = BidLevel.THIRTY_FIVE;
                break;
            case "40":
                bidLevel = BidLevel.FORTY;
                break;
            case "45":
                bidLevel = BidLevel.FORTY_FIVE;
                break;
            case "50":
                bidLevel = BidLevel.FIFTY;
                break;
            default:
                throw new IllegalStateException();
        }

        switch (params[19]) {
            case "1":
                scoreMultiplier = ScoreMultiplier.ONE;
                break;
            case "5":
                scoreMultiplier = ScoreMultiplier.FIVE;
                break;
            default:
                throw new IllegalStateException();
        }

        // 19 + 1 is position 20; the following switches likewise use sums to reach positions 21 to
        // 25.
        switch (params[19 + 1]) {
            case "n":
                requireMarriageInTrump = RequireMarriageInTrump.NO;
                break;
            case "y":
                requireMarriageInTrump = RequireMarriageInTrump.YES;
                break;
            default:
                throw new IllegalStateException();
        }

        // [21] ask policy
        switch (params[20 + 1]) {
            case "aa":
                askPolicy = AskPolicy.ALWAYS_ASK;
                break;
            case "na":
                askPolicy = AskPolicy.NEVER_ASK;
                break;
            case "awl":
                askPolicy = AskPolicy.WHEN_NEED_LOTS_OF_TRICKS_ASK;
                break;
            default:
                throw new IllegalStateException();
        }

        // [22] meld bonus
        switch (params[21 + 1]) {
            // Several positions share the codes "0", "1", "2", "4" and "20"; each switch
            // interprets its code only by position, so "0" here is MeldBonus.ZERO while the same
            // text at position 23 is DiscardCount.ZERO_CARDS.
            case "0":
                meldBonus = MeldBonus.ZERO;
                break;
            case "m":
                meldBonus = MeldBonus.MELD;
                break;
            case "mp125":
                meldBonus = MeldBonus.MELD_PLUS_TWELVE_POINT_FIVE;
                break;
            case "mp25":
                meldBonus = MeldBonus.MELD_PLUS_TWENTY_FIVE;
                break;
            case "mp50":
                meldBonus = MeldBonus.MELD_PLUS_FIFTY;
                break;
            default:
                throw new IllegalStateException();
        }

        // [23] discard requirements
        switch (params[22 + 1]) {
            // The count codes "0" to "4" map in order to the five DiscardCount constants.
            case "0":
                discardCount = DiscardCount.ZERO_CARDS;
                break;
            case "1":
                discardCount = DiscardCount.ONE_CARD;
                break;
            case "2":
                discardCount = DiscardCount.TWO_CARDS;
                break;
            case "3":
                discardCount = DiscardCount.THREE_CARDS;
                break;
            case "4":
                discardCount = DiscardCount.FOUR_CARDS;
                break;
            default:
                throw new IllegalStateException();
        }

        // [24] penalty amount
        switch (params[23 + 1]) {
            // Penalty codes are the amounts themselves; "3" or "5" are rejected even though they
            // look numeric.
            case "0":
                penaltyAmount = PenaltyAmount.ZERO;
                break;
            case "1":
                penaltyAmount = PenaltyAmount.ONE;
                break;
            case "2":
                penaltyAmount = PenaltyAmount.TWO;
                break;
            case "10":
                penaltyAmount = PenaltyAmount.TEN;
                break;
            case "20":
                penaltyAmount = PenaltyAmount.TWENTY;
                break;
            default:
                throw new IllegalStateException();
        }

        // [25] scoring mode
        switch (params[24 + 1]) {
            // Position 25 accepts only "0" and "tpo"; the written form uses the same two codes.
            case "0":
                scoringMode = ScoringMode.ZERO;
                break;
            case "tpo":
                scoringMode = ScoringMode.TRICK_POINTS_ONLY;
                break;
            default:
                throw new IllegalStateException();
        }

        // [26] extra points options
        switch (params[26]) {
            case "0":
                extraPointsOption = ExtraPointsOption.ZERO;
                break;
            case "20":
                extraPointsOption = ExtraPointsOption.TWENTY;
                break;
            default:
                throw new IllegalStateException();
        }

        // [27] meld bidding
        switch (params[27]) {
            case "n":
                meldBidding = MeldBidding.OFF;
                break;
            case "y":
                meldBidding = MeldBidding.ON;
                break;
            default:
                throw new IllegalStateException();
        }

        // [28] win condition
        switch (params[28]) {
            case "btw":
                winCondition = WinCondition.BIDDING_TEAM_WINS;
                break;
            case "hsw":
                winCondition = WinCondition.HIGHEST_SCORE_WINS;
                break;
            case "mbw":
                winCondition = WinCondition.MUST_BID_TO_WIN;
                break;
            default:
                throw new IllegalStateException();
        }

        // [29] bonus points
        switch (params[29]) {
            // Bonus codes skip odd values: only "0", "2" and "4" are accepted.
            case "0":
                bonusPoints = BonusPoints.ZERO_POINTS;
                break;
            case "2":
                bonusPoints = BonusPoints.TWO_POINTS;
                break;
            case "4":
                bonusPoints = BonusPoints.FOUR_POINTS;
                break;
            default:
                throw new IllegalStateException();
        }

        // [30] threshold points
        switch (params[30]) {
            // At position 30 the letter "d" means DISABLED, unlike positions 1 and 14 where it
            // selects a double variant; every other accepted code is a point amount.
            case "d":
                thresholdPoints = ThresholdPoints.DISABLED;
                break;
            case "25":
                thresholdPoints = ThresholdPoints.TWENTY_FIVE_POINTS;
                break;
            case "50":
                thresholdPoints = ThresholdPoints.FIFTY_POINTS;
                break;
            case "150":
                thresholdPoints = ThresholdPoints.ONE_HUNDRED_AND_FIFTY_POINTS;
                break;
            case "250":
                thresholdPoints = ThresholdPoints.TWO_HUNDRED_FIFTY_POINTS;
                break;
            case "500":
                thresholdPoints = ThresholdPoints.FIVE_HUNDRED_POINTS;
                break;
            default:
                throw new IllegalStateException();
        }

        // [31] kitty mode
        switch (params[31]) {
            // "4" selects FOUR_CARDS, which is the only value that makes hasKitty true and
            // getKittySize return 4.
            case "0":
                kittyMode = KittyMode.NO_KITTY;
                break;
            case "4":
                kittyMode = KittyMode.FOUR_CARDS;
                break;
            default:
                throw new IllegalStateException();
        }
    }

    /**
     * Sends "opt|" plus the game type code to a new engine wrapper, for example "opt|d" for
     * DOUBLE_DECK, and parses the reply with the string constructor; the reply must therefore be a
     * complete 32-field config string, or that constructor throws.
     */
    public SoldanorRules(GameType gameType) {
        // the default settings for each game type come from the native engine
        this(new SoldanorCppAiWrapper().queryEngine("opt" + "|" + gameType.toCodeString()));
    }

    /**
     * Returns 4 for FOUR_CARDS and 0 for NO_KITTY.
     */
    @Override
    public final int getKittySize() {
        // This is driven by kittyMode (field [31]) through hasKitty().
        return hasKitty() ? 4 : 0;
    }

    @Override
    public final AiConfig createAiConfig() {
        // Returns a new default AiConfig on each call; no rule field is passed into it.
        return new AiConfig();
    }

    @Override
    public final GameType getOptions() {
        // Returns the game type parsed from position 1, or the one the engine reported for a
        // GameType-built instance.
        return gameType;
    }

    /**
     * Writes one entry per position, 32 in all, in the order the string constructor reads them, so
     * the result can be fed back into that constructor. Every enum is turned into text by an
     * explicit switch rather than by name or ordinal, so renaming or reordering constants does not
     * change the format, but adding one requires a case here and in the constructor.
     */
    public final String toConfigString() {
        List<String> out = new ArrayList<>();

        // [0] format version
        out.add(Long.toString(2));

        // [1] game type
        out.add(gameType.toCodeString());

        // [2] computer can claim
        out.add(computerCanClaim ? "t" : "f");
        // [3] seatState
        out.add(seatState == EndCondition.NUMBER_OF_HANDS ? "nh" : "np");
        // [4,5] points to game over and player count
        out.add(pointsToGameOver < -100000 ? "-100000" : Integer.toString(pointsToGameOver));
        // Values below -100000 are written as "-100000"; anything at or above that bound is
        // written in full, so -5 stays "-5".
        out.add(playerCount < -100000 ? "-100000" : Integer.toString(playerCount));

        // [6] hands to game over
        int val = handsToGameOver;
        // The hand count is clamped the same way as the counts before it.
        out.add(val < -100000 ? "-100000" : Integer.toString(val));
        // [7] label
        out.add(playerLevels);
        // [8] fixed value, not read back
        out.add(Integer.toString(4));
        // [9] turn timeout
        out.add(Integer.toString(turnTimeout));
        // [10] show policy
        switch (showPolicy) {
            // Only these two policies have codes; any other value throws IllegalStateException
            // instead of writing a field that could not be read back.
            case FINISH_EARLY_WHEN_DECIDED:
                out.add("fe");
                break;
            case ALWAYS:
                out.add("pe");
                break;
            default:
                throw new IllegalStateException();
        }

        // [11] computer claims on first trick
        out.add(!computerClaimsOnFirstTrick ? "f" : "t");
        // [12] computer always accepts claims
        out.add(!computerAlwaysAcceptsClaims ? "f" : "t");
        // [13] scores
        out.add(scores.toString());
        // [14] deck types
        switch (deckType) {
            // The enum switches from here on have no default branch; they rely on the constructor
            // having set every field, and a null field throws NullPointerException at the switch.
            case SINGLE:
                out.add("s");
                break;
            case DOUBLE:
                out.add("d");
                break;
        }
        // [15] lead suit rules
        switch (leadSuitRule) {
            case ANY_SUIT:
                out.add("as");
                break;
            case TRUMP_SUIT:
                out.add("ts");
                break;
        }
        // [16] must beat rules
        switch (mustBeatRule) {
            case MUST_BEAT_EVERY_SUIT:
                out.add("mbe");
                break;
            case MUST_BEAT_TRUMP_LEAD_ONLY:
                out.add("mbto");
                break;
        }
        // [17] meld set
        switch (meldScoreSet) {
            // The case order differs from the parse switch, but each constant writes exactly the
            // code the constructor maps to it.
            case ELEVEN_TEN_FOUR:
                out.add("111004");
                break;
            case ONE_ONE_ONE:
                out.add("101010");
                break;
            case TEN_TEN_FIVE:
                out.add("101005");
                break;
        }
        // [18] bid levels
        switch (bidLevel) {
            // Every BidLevel constant has a case, so exactly one code is added for position 18.
            case TEN:
                out.add("10");
                break;
            case FIFTEEN:
                out.add("15");
                break;
            case NINETEEN:
                out.add("19");
                break;
            case TWENTY:
                out.add("20");
                break;
            case TWENTY_FIVE:
                out.add("25");
                break;
            case THIRTY:
                out.add("30");
                break;
            case THIRTY_FIVE:
                out.add("35");
                break;
            case FORTY:
                out.add("40");
                break;
            case FORTY_FIVE:
                out.add("45");
                break;
            case FIFTY:
                out.add("50");
                break;
        }

        // [19] score multiplier
        switch (scoreMultiplier) {
            case ONE:
                out.add("1");
                break;
            case FIVE:
                out.add("5");
                break;
        }

        // [20] require marriage in trump
        switch (requireMarriageInTrump) {
            case YES:
                out.add("y");
                break;
            case NO:
                out.add("n");
                break;
        }

        // [21] ask policy
        switch (askPolicy) {
            // The three codes here match the three accepted at position 21 when parsing.
            case ALWAYS_ASK:
                out.add("aa");
                break;
            case NEVER_ASK:
                out.add("na");
                break;
            case WHEN_NEED_LOTS_OF_TRICKS_ASK:
                out.add("awl");
                break;
        }

        // [22] meld bonus
        switch (meldBonus) {
            case ZERO:
                out.add("0");
                break;
            case MELD:
                out.add("m");
                break;
            case MELD_PLUS_TWELVE_POINT_FIVE:
                out.add("mp125");
                break;
            case MELD_PLUS_TWENTY_FIVE:
                out.add("mp25");
                break;
            case MELD_PLUS_FIFTY:
                out.add("mp50");
                break;
        }
        // [23] discard requirements
        switch (discardCount) {
            // Writes the count digit, so THREE_CARDS becomes "3" and parses back to the same
            // constant.
            case ZERO_CARDS:
                out.add("0");
                break;
            case ONE_CARD:
                out.add("1");
                break;
            case TWO_CARDS:
                out.add("2");
                break;
            case THREE_CARDS:
                out.add("3");
                break;
            case FOUR_CARDS:
                out.add("4");
                break;
        }
        // [24] penalty amount
        switch (penaltyAmount) {
            case ZERO:
                out.add("0");
                break;
            case ONE:
                out.add("1");
                break;
            case TWO:
                out.add("2");
                break;
            case TEN:
                out.add("10");
                break;
            case TWENTY:
                out.add("20");
                break;
        }
        // [25] scoring mode
        switch (scoringMode) {
            case ZERO:
                out.add("0");
                break;
            case TRICK_POINTS_ONLY:
                out.add("tpo");
                break;
        }

        // [26] extra points
        switch (extraPointsOption) {
            case ZERO:
                out.add("0");
                break;
            case TWENTY:
                out.add("20");
                break;
        }
        // [27] meld bidding
        switch (meldBidding) {
            case OFF:
                out.add("n");
                break;
            case ON:
                out.add("y");
                break;
        }

        // [28] win condition
        switch (winCondition) {
            case BIDDING_TEAM_WINS:
                out.add("btw");
                break;
            case HIGHEST_SCORE_WINS:
                out.add("hsw");
                break;
            case MUST_BID_TO_WIN:
                out.add("mbw");
                break;
        }

        // [29] bonus points
        switch (bonusPoints) {
            case ZERO_POINTS:
                out.add("0");
                break;
            case TWO_POINTS:
                out.add("2");
                break;
            case FOUR_POINTS:
                out.add("4");
                break;
        }

        // [30] threshold points
        switch (thresholdPoints) {
            // Writes "d" for DISABLED and the point amount for every other constant, matching the
            // codes accepted at position 30.
            case DISABLED:
                out.add("d");
                break;
            case TWENTY_FIVE_POINTS:
                out.add("25");
                break;
            case FIFTY_POINTS:
                out.add("50");
                break;
            case ONE_HUNDRED_AND_FIFTY_POINTS:
                out.add("150");
                break;
            case TWO_HUNDRED_FIFTY_POINTS:
                out.add("250");
                break;
            case FIVE_HUNDRED_POINTS:
                out.add("500");
                break;
        }

        // [31] kitty mode
        switch (kittyMode) {
            // The two kitty codes are the card count, "0" or "4".
            case NO_KITTY:
                out.add("0");
                break;
            case FOUR_CARDS:
                out.add("4");
                break;
        }

        // join list w/ separators
        StringBuilder sb = new StringBuilder();
        // Adds a separator after every entry but the last, so entries a, b and c join as "a:b:c"
        // with no trailing colon; this matches the split in the string constructor.
        for (int i = 0; i < out.size(); i++) {
            sb.append(out.get(i));
            if (i != out.size() - 1) {
                sb.append(":");
            }
        }
        return sb.toString();
    }

    /**
     * Returns the shared static list, so every caller sees the same two preset instances; the list
     * itself is immutable, though the preset objects have public mutable fields.
     */
    public final List<? extends GameSettings> getPresets() {
        return PRESETS;
    }

    /**
     * This reads kittyMode only.
     */
    public final boolean hasKitty() {
        return kittyMode == KittyMode.FOUR_CARDS;
    }

    /**
     * NO_KITTY is written as "0" and FOUR_CARDS as "4" at position 31.
     */
    public enum KittyMode {NO_KITTY, FOUR_CARDS}

    public enum ThresholdPoints {
        DISABLED,
        TWENTY_FIVE_POINTS,
        FIFTY_POINTS,
        ONE_HUNDRED_AND_FIFTY_POINTS,
        TWO_HUNDRED_FIFTY_POINTS,
        FIVE_HUNDRED_POINTS;

        /**
         * True for every constant except DISABLED, so all five point amounts count as enabled.
         */
        public boolean isEnabled() {
            return this != ThresholdPoints.DISABLED;
        }
    }

    public enum BonusPoints {ZERO_POINTS, TWO_POINTS, FOUR_POINTS}

    /**
     * The declaration order here differs from the parse switch, but the format uses explicit
     * codes, so ordinals play no part in the config string.
     */
    public enum WinCondition {MUST_BID_TO_WIN, HIGHEST_SCORE_WINS, BIDDING_TEAM_WINS}

    public enum MeldBidding {ON, OFF}

    public enum ExtraPointsOption {ZERO, TWENTY}

    public enum ScoringMode {ZERO, TRICK_POINTS_ONLY}

    public enum PenaltyAmount {ZERO, ONE, TWO, TEN, TWENTY}

    public enum DiscardCount {ZERO_CARDS, ONE_CARD, TWO_CARDS, THREE_CARDS, FOUR_CARDS}

    /**
     * Written as "0", "m", "mp125", "mp25" and "mp50" in the config string.
     */
    public enum MeldBonus {ZERO, MELD, MELD_PLUS_TWELVE_POINT_FIVE, MELD_PLUS_TWENTY_FIVE, MELD_PLUS_FIFTY}

    public enum AskPolicy {ALWAYS_ASK, WHEN_NEED_LOTS_OF_TRICKS_ASK, NEVER_ASK}

    public enum RequireMarriageInTrump {NO, YES}

    public enum ScoreMultiplier {ONE, FIVE}

    /**
     * Each constant is written as its level number, from "10" to "50", at position 18.
     */
    public enum BidLevel {
        TEN,
        FIFTEEN,
        NINETEEN,
        TWENTY,
        TWENTY_FIVE,
        THIRTY,
        THIRTY_FIVE,
        FORTY,
        FORTY_FIVE,
        FIFTY;

        /**
         * Multiplies the level number by ten: TWENTY_FIVE gives 250 and FIFTY gives 500.
         */
        public int getPointValue() {
            switch (this) {
                case TEN:
                    return 100;
                case FIFTEEN:
                    return 150;
                case NINETEEN:
                    return 190;
                case TWENTY:
                    return 200;
                case TWENTY_FIVE:
                    return 250;
                case THIRTY:
                    return 300;
                case THIRTY_FIVE:
                    return 350;
                case FORTY:
                    return 400;
                case FORTY_FIVE:
                    return 450;
                case FIFTY:
                    return 500;
            }
            // Every one of the ten constants returns inside the switch, so this line is never
            // reached; Java still requires a statement after a switch with no default.
            throw new UnsupportedOperationException();
        }
    }

    public enum MeldScoreSet {
        ONE_ONE_ONE,
        TEN_TEN_FIVE,
        ELEVEN_TEN_FOUR
    }

    public enum MustBeatRule {
        MUST_BEAT_EVERY_SUIT,
        MUST_BEAT_TRUMP_LEAD_ONLY
    }

    public enum LeadSuitRule {ANY_SUIT, TRUMP_SUIT}

    /**
     * SINGLE is written as "s" and DOUBLE as "d" at position 14.
     */
    public enum DeckType {
        SINGLE,
        DOUBLE;

        /**
         * SINGLE gives 2 and DOUBLE gives 4 cards of each rank.
         */
        public int getNumCardsOfSameRankInDeck() {
            return this == SINGLE ? 2 : 4;
        }

        /**
         * SINGLE gives 12 ranks and DOUBLE gives 20.
         */
        public int getNumRanks() {
            return this == SINGLE ? 12 : 20;
        }

        public boolean isDouble() {
            return this == DOUBLE;
        }

        public boolean isSingle() {
            return this == SINGLE;
        }
    }

    /**
     * Each constant has a short code used at position 1 of the config string and in the engine
     * query built by the GameType constructor.
     */
    public enum GameType implements GameSettings.CustomGameTypes {
        SINGLE_DECK,
        DOUBLE_DECK,
        CUSTOM,
        CUSTOM_1,
        CUSTOM_2;

        @Override
        public List<CustomGameTypes> getCustomGameTypes() {
            // Builds a new list of the three custom constants on each call, in declaration order,
            // regardless of which constant it is called on.
            return Arrays.asList(CUSTOM, CUSTOM_1, CUSTOM_2);
        }

        /**
         * Returns the code the string constructor reads at position 1: "s" and "d" for the
         * standard types, "c1" to "c3" for the three custom ones. The default branch is reached by
         * no current constant.
         */
        public String toCodeString() {
            switch (this) {
                case SINGLE_DECK:
                    return "s";
                case DOUBLE_DECK:
                    return "d";
                case CUSTOM:
                    return "c1";
                case CUSTOM_1:
                    return "c2";
                case CUSTOM_2:
                    return "c3";
                default:
                    throw new IllegalStateException();
            }
        }
    }
}
