/*
 * Models the four bridge suits plus a JOKERS pseudo-suit, each with an index equal to its
 * declaration position. The suit lists, the letter names and the ordering methods all depend on
 * that index. Text comes in through fromString or listFromString and goes out through toString,
 * whose output listFromString reads back. Several methods throw for JOKERS or leave it out of
 * their results.
 */
package bridge.cards;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;

public enum CardSuit {

  CLUBS(0),
  DIAMONDS(1),
  HEARTS(2),
  SPADES(3),
  JOKERS(4);

  public static final List<CardSuit> MAJORS = ImmutableList.of(HEARTS, SPADES);
  public static final List<CardSuit> MINORS = ImmutableList.of(CLUBS, DIAMONDS);
  public static final int NUM_SUITS_WITHOUT_JOKERS = 4;
  public static final int NUM_SUITS_WITH_JOKERS = 5;
  public static final List<CardSuit> SUITS_WITHOUT_JOKERS = ImmutableList.of(CLUBS, DIAMONDS, HEARTS, SPADES);
  public static final List<CardSuit> SUITS_WITH_JOKERS = ImmutableList.of(CLUBS, DIAMONDS, HEARTS, SPADES, JOKERS);
  private static final Map<String, CardSuit> stringToSuitMap = ImmutableMap.of(
      "C", CLUBS,
      "H", HEARTS,
      "D", DIAMONDS,
      "S", SPADES,
      "J", JOKERS
  );
  /**
   * Letters are in index order, so toString and listFromString can map between a suit and its
   * position in this array.
   */
  private static final String[] suitStrings = new String[]{"C", "D", "H", "S", "J"};

  private final int index;

  CardSuit(int index) {
    this.index = index;
  }

  /**
   * Letters missing from the map give null rather than an exception.
   */
  public static CardSuit fromString(String suitName) {
    return stringToSuitMap.get(suitName);
  }

  public static Collection<CardSuit> getMajors(Set<CardSuit> suits) {
    Set<CardSuit> majors = new HashSet<>();
    for (CardSuit suit : suits) {
      if (suit.isMajor()) {
        majors.add(suit);
      }
    }
    return majors;
  }

  /**
   * HEARTS has index 2, giving subList(0, 3), which is C D H. JOKERS would need five elements of a
   * four-element list, so subList throws IndexOutOfBoundsException.
   */
  public static List<CardSuit> getSuitsUpToIncluding(CardSuit suit) {
    return SUITS_WITHOUT_JOKERS.subList(0, suit.getIndex() + 1);
  }

  public static List<CardSuit> listFromString(String suits) {
    // Splitting on brackets, commas and spaces leaves empty tokens: "[C, H]" yields "", "C", "",
    // "H". The loop skips the empty ones and returns CLUBS, HEARTS.
    String[] suitStrings = suits.split("[\\[, \\]]");
    List<CardSuit> suitsList = new ArrayList<>();
    List<String> suitNames = Arrays.asList(CardSuit.suitStrings);
    for (String suitString : suitStrings) {
      if (suitString.equals("")) {
        continue;
      }
      // A letter's position here matches its suit's declaration position, so it indexes values()
      // directly.
      int indexInSuits = suitNames.indexOf(suitString);
      if (indexInSuits == -1) {
        throw new IndexOutOfBoundsException("bad suit: " + suitString);
      }
      suitsList.add(CardSuit.values()[indexInSuits]);
    }
    return suitsList;
  }

  /**
   * Any argument but SPADES, including minors and JOKERS, yields SPADES. otherMinor likewise
   * yields CLUBS for anything but CLUBS.
   */
  public static CardSuit otherMajor(CardSuit major) {
    if (major == SPADES) {
      return HEARTS;
    } else {
      return SPADES;
    }
  }

  public static CardSuit otherMinor(CardSuit minor) {
    if (minor == CLUBS) {
      return DIAMONDS;
    } else {
      return CLUBS;
    }
  }

  public static String toString(Collection<CardSuit> cardSuits) {
    // A list of clubs and hearts prints as "[C, H]" and is returned as "C H".
    return cardSuits.toString().replaceAll("[,\\[\\]]", "").trim();
  }

  public int getIndex() {
    return index;
  }

  public CardSuit getOtherMajorMinor() {
    // JOKERS has no partner and throws UnsupportedOperationException, the same as in
    // getOtherSuitOfSameColor.
    switch (this) {
      case CLUBS:
        return DIAMONDS;
      case DIAMONDS:
        return CLUBS;
      case HEARTS:
        return SPADES;
      case SPADES:
        return HEARTS;
      default:
        throw new UnsupportedOperationException();
    }
  }

  public CardSuit getOtherSuitOfSameColor() {
    switch (this) {
      case CLUBS:
        return SPADES;
      case DIAMONDS:
        return HEARTS;
      case HEARTS:
        return DIAMONDS;
      case SPADES:
        return CLUBS;
      default:
        throw new UnsupportedOperationException();
    }
  }

  /**
   * Returns the suits above this suit, in ascending order.
   *
   * <p>If this is spades, returns the empty list; if it's hearts, just spades; clubs gives
   * diamonds, hearts and spades.
   */
  public List<CardSuit> getSuitsAbove() {
    List<CardSuit> suits = new ArrayList<>();
    boolean pastEnd = false;
    for (CardSuit suit : SUITS_WITHOUT_JOKERS) {
      // Adding before setting the flag skips this suit itself. JOKERS never matches and gets an
      // empty list.
      if (pastEnd) {
        suits.add(suit);
      }
      if (this.equals(suit)) {
        pastEnd = true;
      }
    }
    return suits;
  }

  /**
   * Returns the suits below this suit, in ascending order.
   *
   * <p>Hearts produces C D, for example.
   */
  public List<CardSuit> getSuitsBelow() {
    List<CardSuit> suits = new ArrayList<>();
    boolean pastEnd = true;
    for (CardSuit suit : SUITS_WITHOUT_JOKERS) {
      // Clearing the flag before adding leaves this suit out. JOKERS never matches and gets all
      // four suits.
      if (this.equals(suit)) {
        pastEnd = false;
      }
      if (pastEnd) {
        suits.add(suit);
      }
    }
    return suits;
  }

  /**
   * Gets the intermediate suits between current and other, going upwards and wrapping past spades.
   *
   * <p>Hearts-spades returns the empty list, hearts-diamonds returns S C, spades-hearts returns C D.
   */
  public List<CardSuit> getSuitsBetween(CardSuit other) {
    List<CardSuit> intermediates = new ArrayList<>();
    // Hearts to diamonds: the indexes are 2 and 1, so other becomes 5. The steps reach 3 (S) and
    // 4, which is C after mod 4, but not 5. Equal suits wrap fully and return the other three
    // suits.
    int thisIndex = this.ordinal();
    int otherIndex = other.ordinal();
    // If other is not above this, wrap otherIndex around past spades
    if (otherIndex <= thisIndex) {
      otherIndex += 4;
    }

    // Start at 1 to skip this suit itself
    for (int i = 1; i < NUM_SUITS_WITHOUT_JOKERS; i++) {
      int suitNum = thisIndex + i;
      if (suitNum < otherIndex) {
        intermediates.add(SUITS_WITHOUT_JOKERS.get(suitNum % 4));
      }
    }
    return intermediates;
  }

  public boolean isAbove(CardSuit other) {
    // Ordering follows declaration, so JOKERS is above every real suit.
    return this.ordinal() > other.ordinal();
  }

  public boolean isBelow(CardSuit other) {
    return this.ordinal() < other.ordinal();
  }

  public boolean isBlack() {
    return this == SPADES || this == CLUBS;
  }

  public boolean isMajor() {
    return MAJORS.contains(this);
  }

  public boolean isMinor() {
    return MINORS.contains(this);
  }

  public boolean isRed() {
    return this == HEARTS || this == DIAMONDS;
  }

  @Override
  public String toString() {
    return suitStrings[this.index];
  }
}
