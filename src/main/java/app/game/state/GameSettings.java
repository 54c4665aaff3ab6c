/*
 * Abstract game configuration: how and when a game ends, when it finishes, player count, turn
 * timeout, flags for computer claims, player levels and placement scores. Its text form is the
 * config string of the SoldanorRules subclass. isSameGame sends this text and another rule set's
 * text to a freshly created AI config's engine and asks whether they match. equals and hashCode
 * always throw, so instances cannot be compared by value or used as hash keys. FourScores holds
 * four placement values, with value equality and a fixed US-format text form that the String
 * constructor reads back.
 */
package app.game.state;

import bridge.SoldanorRules;
import com.briteren.soldanor.ai.SoldanorCppAiWrapper;
import app.game.ai.AiConfig;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

/**
 * Subclasses must also be a SoldanorRules, because toString casts this. Its config string is what
 * the engine receives.
 */
public abstract class GameSettings implements GameRules, Serializable {

    @Override
    public int getIndex() {
        // Always 0 for every GameSettings.
        return 0;
    }

    public enum EndCondition {
        NUMBER_OF_POINTS,
        NUMBER_OF_HANDS,
        STANDARD
    }

    public enum FinishPolicy {
        ALWAYS,
        FINISH_EARLY_WHEN_DECIDED
    }

    /**
     * Holds the end condition despite its name; pointsToGameOver and handsToGameOver hold the
     * limits for the points and hands conditions.
     */
    public EndCondition seatState;

    public FinishPolicy showPolicy;

    public int pointsToGameOver;

    public int playerCount;

    public int handsToGameOver;

    public int turnTimeout;

    public boolean computerCanClaim;

    public boolean computerClaimsOnFirstTrick;

    public boolean computerAlwaysAcceptsClaims;

    public String playerLevels;

    public FourScores scores;

    public abstract SoldanorRules.GameType getOptions();

    public final boolean isSameGame(SoldanorRules rules) {
        // A new AI config, and so a new engine, is created on every call; it must be an
        // AiAgentBase whose ai field is a SoldanorCppAiWrapper, or the casts throw.
        AiAgentBase ai = this.createAiConfig();
        ai.getClass();
        // Request "gre|" + this config + "$" + the other rules' text; the reply is read as a
        // boolean.
        String request = "gre|" + this.toString() + "$" + rules.toString();
        return StringCodec.parseBoolean(((SoldanorCppAiWrapper) ai.ai).queryEngine(request));
    }

    public abstract AiConfig createAiConfig();

    public static final class FourScores implements Serializable {

        public final double scoreTwo;

        public final double scoreThree;

        public final double scoreFour;

        public final double scoreOne;

        /**
         * Arguments come in the order third, fourth, second, first: new FourScores(3, 4, 2, 1)
         * gives scoreOne 1, scoreTwo 2, scoreThree 3 and scoreFour 4.
         */
        public FourScores(double third, double fourth, double second, double first) {
            this.scoreOne = first;
            this.scoreTwo = second;
            this.scoreThree = third;
            this.scoreFour = fourth;
        }

        public FourScores(String text) {
            // Reads space-separated values in the order one, two, three, four, matching toString;
            // fewer than four parts throw, and extra parts are ignored.
            String[] parts = (text.split(" "));
            this.scoreOne = Double.parseDouble(parts[0]);
            this.scoreTwo = Double.parseDouble(parts[1]);
            this.scoreThree = Double.parseDouble(parts[2]);
            this.scoreFour = Double.parseDouble(parts[3]);
        }

        @Override
        public final boolean equals(Object o) {
            if (this == o) {
                return true;
            } else if (!(o instanceof FourScores)) {
                return false;
            } else {
                FourScores other;
                // Double.compare treats NaN as equal to NaN and 0.0 as unlike -0.0, which matches
                // the bit-based hashCode below.
                return Double.compare((other = (FourScores) o).scoreOne, this.scoreOne) == 0 && Double.compare(other.scoreTwo, this.scoreTwo) == 0 && Double.compare(other.scoreThree, this.scoreThree) == 0 && Double.compare(other.scoreFour, this.scoreFour) == 0;
            }
        }

        @Override
        public final int hashCode() {
            // Each score is folded as the high and low 32 bits XORed together and combined with
            // the multiplier 31, so equal objects hash alike.
            long bits = Double.doubleToLongBits(this.scoreOne);
            int result = (int) (bits ^ bits >>> 32);
            bits = Double.doubleToLongBits(this.scoreTwo);
            result = 31 * result + (int) (bits ^ bits >>> 32);
            bits = Double.doubleToLongBits(this.scoreThree);
            result = 31 * result + (int) (bits ^ bits >>> 32);
            bits = Double.doubleToLongBits(this.scoreFour);
            result = 31 * result + (int) (bits >>> 32 ^ bits);
            return result;
        }

        @Override
        public final String toString() {
            // The US symbols fix "." as the decimal separator whatever the default locale is; 1
            // and 0.5 print as "1.000" and "0.500".
            NumberFormat f = new DecimalFormat("0.000", new DecimalFormatSymbols(Locale.US));
            String first = f.format(this.scoreOne);
            String second = f.format(this.scoreTwo);
            String third = f.format(this.scoreThree);
            String fourth = f.format(this.scoreFour);
            return first + " " + second + " " + third + " " + fourth;
        }
    }

    @Override
    public final boolean equals(Object o) {
        // Any equality check, including one made by a hash collection, throws here.
        throw new UnsupportedOperationException();
    }

    @Override
    public final int hashCode() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final String toString() {
        return ((SoldanorRules) this).toConfigString();
    }

    public interface CustomGameTypes {

        List<CustomGameTypes> getCustomGameTypes();

        static CustomGameTypes getCustomGameType(SoldanorRules.GameType type, int index) {
            // The index selects from the type's own custom list; an index out of range throws
            // IndexOutOfBoundsException.
            return (CustomGameTypes) type.getCustomGameTypes().get(index);
        }
    }
}
