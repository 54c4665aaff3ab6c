/*
 * Lists the internal ranks. A rank's ordinal is its index for ordering, the position of its code
 * in CODES and the position of its label in PRETTY, so all three must stay in the same order.
 */
package bridge.cards;

/**
 * Internal card rank. Cards of one face are distinct copies with consecutive ranks (the face is
 * getIndex() / CardConstants numCardsOfSameRankInDeck), so TWO is index 0 and RANK_NINETEEN index
 * 19. In a card token the rank is one character: "23456789TJQKA" for TWO..ACE, then "LMNOPRU" for
 * RANK_THIRTEEN..RANK_NINETEEN.
 */
public enum Rank {
  TWO, THREE, FOUR, FIVE, SIX, SEVEN, EIGHT, NINE, TEN, JACK, QUEEN, KING, ACE,
  RANK_THIRTEEN, RANK_FOURTEEN, RANK_FIFTEEN, RANK_SIXTEEN, RANK_SEVENTEEN, RANK_EIGHTEEN,
  RANK_NINETEEN;

  static final String CODES = "23456789TJQKALMNOPRU";
  private static final String[] PRETTY = {"2", "3", "4", "5", "6", "7", "8", "9", "10", "J", "Q",
      "K", "A", "13", "14", "15", "16", "17", "18", "19"};

  public int getIndex() {
    return ordinal();
  }

  public boolean isGreaterThan(Rank other) {
    // Compares internal indexes, so of two copies of one face the one declared later is greater.
    return getIndex() > other.getIndex();
  }

  public char toChar() {
    return CODES.charAt(ordinal());
  }

  /** Null for a character that is no rank code. */
  public static Rank fromChar(char c) {
    // indexOf gives -1 for an unknown character; for example, 'T' sits at position 8, giving TEN.
    int i = CODES.indexOf(c);
    return i < 0 ? null : values()[i];
  }

  public String toPrettyString() {
    return PRETTY[ordinal()];
  }
}
