/*
 * Lists every image the card table can draw, each constant carrying its image code, which toString
 * returns in place of the constant name.
 */
package app.cards.images;

/**
 * Codes of the card images.
 */
public enum CardFace {

    /**
     * Codes are a rank followed by a suit letter, with ten written "T". CardRenderer reads the
     * last character as the suit and the rest as the rank.
     */
    twoOfClubs("2C"),
    threeOfClubs("3C"),
    fourOfClubs("4C"),
    fiveOfClubs("5C"),
    sixOfClubs("6C"),
    sevenOfClubs("7C"),
    eightOfClubs("8C"),
    nineOfClubs("9C"),
    tenOfClubs("TC"),
    jackOfClubs("JC"),
    queenOfClubs("QC"),
    kingOfClubs("KC"),
    aceOfClubs("AC"),

    /**
     * Each suit block holds 13 constants from two to ace, so diamonds start at ordinal 13, hearts
     * at 26 and spades at 39; the jokers follow at 52 and 53, and cardBack, arrow and transparent
     * at 54 to 56.
     */
    twoOfDiamonds("2D"),
    threeOfDiamonds("3D"),
    fourOfDiamonds("4D"),
    fiveOfDiamonds("5D"),
    sixOfDiamonds("6D"),
    sevenOfDiamonds("7D"),
    eightOfDiamonds("8D"),
    nineOfDiamonds("9D"),
    tenOfDiamonds("TD"),
    jackOfDiamonds("JD"),
    queenOfDiamonds("QD"),
    kingOfDiamonds("KD"),
    aceOfDiamonds("AD"),

    twoOfHearts("2H"),
    threeOfHearts("3H"),
    fourOfHearts("4H"),
    fiveOfHearts("5H"),
    sixOfHearts("6H"),
    sevenOfHearts("7H"),
    eightOfHearts("8H"),
    nineOfHearts("9H"),
    tenOfHearts("TH"),
    jackOfHearts("JH"),
    queenOfHearts("QH"),
    kingOfHearts("KH"),
    aceOfHearts("AH"),

    twoOfSpades("2S"),
    threeOfSpades("3S"),
    fourOfSpades("4S"),
    fiveOfSpades("5S"),
    sixOfSpades("6S"),
    sevenOfSpades("7S"),
    eightOfSpades("8S"),
    nineOfSpades("9S"),
    tenOfSpades("TS"),
    jackOfSpades("JS"),
    queenOfSpades("QS"),
    kingOfSpades("KS"),
    aceOfSpades("AS"),

    /**
     * Jokers end in "J"; a leading R makes CardRenderer draw red, otherwise black.
     */
    redJoker("RJ"),
    blackJoker("BJ"),
    /**
     * These three codes do not follow the rank-suit layout.
     */
    cardBack("back"),
    arrow("arrow"),
    transparent("transparent");

    /**
     * The image code is the only state and is fixed at construction.
     */
    private final String string;

    CardFace(String string) {
        this.string = string;
    }

    /**
     * Returns the code instead of the constant name, so aceOfSpades prints as "AS" and tenOfHearts
     * as "TH", and string concatenation yields the code directly.
     */
    @Override
    public String toString() {
        return string;
    }
}
