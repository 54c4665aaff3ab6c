/*
 * Orders bidding strains by index, from clubs lowest up to notrump, with JOKERS placed after
 * notrump. Strains convert to and from CardSuit through two fixed maps. NOTRUMP has no card suit,
 * so toCardSuit returns null for it, while fromSuit turns a null suit into NOTRUMP.
 */
package bridge.cards;

import java.util.List;
import java.util.Map;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;

public enum Strain {

  CLUBS(0),
  DIAMONDS(1),
  HEARTS(2),
  SPADES(3),
  NOTRUMP(4),
  JOKERS(5);

  public static final List<Strain> SUITS_WITH_NOTRUMP =
      ImmutableList.of(CLUBS, DIAMONDS, HEARTS, SPADES, NOTRUMP);
  private static Map<String, Strain> stringToSuitMap = new ImmutableMap.Builder<String, Strain>()
      .put("C", CLUBS)
      .put("H", HEARTS)
      .put("D", DIAMONDS)
      .put("S", SPADES)
      .put("NT", NOTRUMP)
      .put("J", JOKERS)
      .build();
  /**
   * Names are in index order, so toString can index by the strain's index. NOTRUMP prints as "NT",
   * which fromString reads back.
   */
  private static String[] strs = new String[]{"C", "D", "H", "S", "NT", "J"};
  // The following maps make O(1) access possible.
  private static Map<Strain, CardSuit> suitToCardSuitMap = ImmutableMap.of(
      CLUBS, CardSuit.CLUBS,
      HEARTS, CardSuit.HEARTS,
      DIAMONDS, CardSuit.DIAMONDS,
      SPADES, CardSuit.SPADES,
      JOKERS, CardSuit.JOKERS
  );
  private static Map<CardSuit, Strain> cardSuitToSuitMap = ImmutableMap.of(
      CardSuit.CLUBS, CLUBS,
      CardSuit.HEARTS, HEARTS,
      CardSuit.DIAMONDS, DIAMONDS,
      CardSuit.SPADES, SPADES,
      CardSuit.JOKERS, JOKERS
  );
  private final int index;

  Strain(int index) {
    this.index = index;
  }

  public static Strain fromIndex(int index) {
    // The index equals the declaration position, so fromIndex(4) is NOTRUMP. Values outside 0 to 5
    // throw ArrayIndexOutOfBoundsException.
    return Strain.values()[index];
  }

  public static Strain fromString(String shortName) {
    // Unknown names give null.
    return stringToSuitMap.get(shortName);
  }

  public static Strain fromSuit(CardSuit trickSuit) {
    if (trickSuit == null) {
      return Strain.NOTRUMP;
    }
    return cardSuitToSuitMap.get(trickSuit);
  }

  public int getIndex() {
    return index;
  }

  public boolean isGreaterThan(Strain otherStrain) {
    // Comparisons use the index, so every strain ranks below NOTRUMP except JOKERS, which ranks
    // above it.
    return getIndex() > otherStrain.getIndex();
  }

  public boolean isGreaterThanOrEqualTo(Strain otherStrain) {
    return getIndex() >= otherStrain.getIndex();
  }

  public boolean isLessThan(Strain otherStrain) {
    return getIndex() < otherStrain.getIndex();
  }

  public boolean isLessThanOrEqualTo(Strain otherStrain) {
    return getIndex() <= otherStrain.getIndex();
  }

  public boolean isMajor() {
    return equals(Strain.SPADES) || equals(Strain.HEARTS);
  }

  public boolean isMinor() {
    return equals(Strain.CLUBS) || equals(Strain.DIAMONDS);
  }

  public boolean isNotrump() {
    return equals(Strain.NOTRUMP);
  }

  public boolean isSuit() {
    return equals(SPADES) || equals(HEARTS) || equals(CLUBS) || equals(DIAMONDS);
  }

  public boolean isTrump(Card card) {
    // For NOTRUMP the suit map has no entry, so the card's suit is compared with null.
    return card.getSuit() == toCardSuit();
  }

  public CardSuit toCardSuit() {
    return suitToCardSuitMap.get(this);
  }

  @Override
  public String toString() {
    return strs[index];
  }
}
