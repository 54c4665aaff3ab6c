/*
 * Represents playing cards as shared instances: each suit and rank pair is made once through of
 * and kept in TABLE. Every lookup path (the constants, get, readResolve) goes through of, so
 * identity and token equality agree. Parsing reads two-character tokens, a rank code from Rank
 * followed by the suit text, plus three display-only tokens whose cards have no suit or rank. List
 * helpers convert card lists to and from space-separated text, and isAllTheSameCard groups copies
 * of a face using the deck setting from CardConstants.
 */
package bridge.cards;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One card: a suit and an internal rank. Every card is a single shared instance, so a card can
 * also be compared by identity. Its token is two characters, the rank code (see Rank) then the
 * suit letter (C, D, H, S, J): "AS", "TH", "2C", "LD". Three display-only cards have their own
 * tokens: cardBack "XB", arrow "XA", transparent "XT". A list of cards is its tokens separated by
 * single spaces.
 */
public final class Card implements Serializable {

  /**
   * Indexed by suit ordinal, then rank ordinal; a slot stays null until of first asks for that
   * pair. It must stay declared above the card constants: static fields initialize in text order,
   * and those constants call of, which would otherwise find TABLE still null.
   */
  private static final Card[][] TABLE = new Card[CardSuit.values().length][Rank.values().length];

  private final CardSuit suit;
  private final Rank rank;
  private final String token;

  /**
   * Private so that no card exists apart from those made by of and the three display constants.
   */
  private Card(CardSuit suit, Rank rank, String token) {
    this.suit = suit;
    this.rank = rank;
    this.token = token;
  }

  /**
   * Returns the stored instance for the pair, making it on the first request. The token is the
   * rank's code character followed by the suit's text, as in "AS".
   */
  private static Card of(CardSuit suit, Rank rank) {
    Card card = TABLE[suit.ordinal()][rank.ordinal()];
    if (card == null) {
      card = new Card(suit, rank, "" + rank.toChar() + suit);
      TABLE[suit.ordinal()][rank.ordinal()] = card;
    }
    return card;
  }

  /**
   * Display-only cards stay out of TABLE, have a null suit and rank, and are reached only through
   * their tokens in get.
   */
  public static final Card cardBack = new Card(null, null, "XB");
  public static final Card arrow = new Card(null, null, "XA");
  public static final Card transparent = new Card(null, null, "XT");

  /**
   * Rank.values()[i] is the i-th rank in declaration order, so index 0 is TWO and index 13 is
   * RANK_THIRTEEN, which gives thirteenOfClubs the token "LC".
   */
  public static final Card twoOfClubs = of(CardSuit.CLUBS, Rank.values()[0]);
  public static final Card threeOfClubs = of(CardSuit.CLUBS, Rank.values()[1]);
  public static final Card fourOfClubs = of(CardSuit.CLUBS, Rank.values()[2]);
  public static final Card fiveOfClubs = of(CardSuit.CLUBS, Rank.values()[3]);
  public static final Card sixOfClubs = of(CardSuit.CLUBS, Rank.values()[4]);
  public static final Card sevenOfClubs = of(CardSuit.CLUBS, Rank.values()[5]);
  public static final Card eightOfClubs = of(CardSuit.CLUBS, Rank.values()[6]);
  public static final Card nineOfClubs = of(CardSuit.CLUBS, Rank.values()[7]);
  public static final Card tenOfClubs = of(CardSuit.CLUBS, Rank.values()[8]);
  public static final Card jackOfClubs = of(CardSuit.CLUBS, Rank.values()[9]);
  public static final Card queenOfClubs = of(CardSuit.CLUBS, Rank.values()[10]);
  public static final Card kingOfClubs = of(CardSuit.CLUBS, Rank.values()[11]);
  public static final Card aceOfClubs = of(CardSuit.CLUBS, Rank.values()[12]);
  public static final Card thirteenOfClubs = of(CardSuit.CLUBS, Rank.values()[13]);
  public static final Card fourteenOfClubs = of(CardSuit.CLUBS, Rank.values()[14]);
  public static final Card fifteenOfClubs = of(CardSuit.CLUBS, Rank.values()[15]);
  public static final Card sixteenOfClubs = of(CardSuit.CLUBS, Rank.values()[16]);
  public static final Card seventeenOfClubs = of(CardSuit.CLUBS, Rank.values()[17]);
  public static final Card eighteenOfClubs = of(CardSuit.CLUBS, Rank.values()[18]);
  public static final Card nineteenOfClubs = of(CardSuit.CLUBS, Rank.values()[19]);
  public static final Card twoOfDiamonds = of(CardSuit.DIAMONDS, Rank.values()[0]);
  public static final Card threeOfDiamonds = of(CardSuit.DIAMONDS, Rank.values()[1]);
  public static final Card fourOfDiamonds = of(CardSuit.DIAMONDS, Rank.values()[2]);
  public static final Card fiveOfDiamonds = of(CardSuit.DIAMONDS, Rank.values()[3]);
  public static final Card sixOfDiamonds = of(CardSuit.DIAMONDS, Rank.values()[4]);
  public static final Card sevenOfDiamonds = of(CardSuit.DIAMONDS, Rank.values()[5]);
  public static final Card eightOfDiamonds = of(CardSuit.DIAMONDS, Rank.values()[6]);
  public static final Card nineOfDiamonds = of(CardSuit.DIAMONDS, Rank.values()[7]);
  public static final Card tenOfDiamonds = of(CardSuit.DIAMONDS, Rank.values()[8]);
  public static final Card jackOfDiamonds = of(CardSuit.DIAMONDS, Rank.values()[9]);
  public static final Card queenOfDiamonds = of(CardSuit.DIAMONDS, Rank.values()[10]);
  public static final Card kingOfDiamonds = of(CardSuit.DIAMONDS, Rank.values()[11]);
  public static final Card aceOfDiamonds = of(CardSuit.DIAMONDS, Rank.values()[12]);
  public static final Card thirteenOfDiamonds = of(CardSuit.DIAMONDS, Rank.values()[13]);
  public static final Card fourteenOfDiamonds = of(CardSuit.DIAMONDS, Rank.values()[14]);
  public static final Card fifteenOfDiamonds = of(CardSuit.DIAMONDS, Rank.values()[15]);
  public static final Card sixteenOfDiamonds = of(CardSuit.DIAMONDS, Rank.values()[16]);
  public static final Card seventeenOfDiamonds = of(CardSuit.DIAMONDS, Rank.values()[17]);
  public static final Card eighteenOfDiamonds = of(CardSuit.DIAMONDS, Rank.values()[18]);
  public static final Card nineteenOfDiamonds = of(CardSuit.DIAMONDS, Rank.values()[19]);
  public static final Card twoOfHearts = of(CardSuit.HEARTS, Rank.values()[0]);
  public static final Card threeOfHearts = of(CardSuit.HEARTS, Rank.values()[1]);
  public static final Card fourOfHearts = of(CardSuit.HEARTS, Rank.values()[2]);
  public static final Card fiveOfHearts = of(CardSuit.HEARTS, Rank.values()[3]);
  public static final Card sixOfHearts = of(CardSuit.HEARTS, Rank.values()[4]);
  public static final Card sevenOfHearts = of(CardSuit.HEARTS, Rank.values()[5]);
  public static final Card eightOfHearts = of(CardSuit.HEARTS, Rank.values()[6]);
  public static final Card nineOfHearts = of(CardSuit.HEARTS, Rank.values()[7]);
  public static final Card tenOfHearts = of(CardSuit.HEARTS, Rank.values()[8]);
  public static final Card jackOfHearts = of(CardSuit.HEARTS, Rank.values()[9]);
  public static final Card queenOfHearts = of(CardSuit.HEARTS, Rank.values()[10]);
  public static final Card kingOfHearts = of(CardSuit.HEARTS, Rank.values()[11]);
  public static final Card aceOfHearts = of(CardSuit.HEARTS, Rank.values()[12]);
  public static final Card thirteenOfHearts = of(CardSuit.HEARTS, Rank.values()[13]);
  public static final Card fourteenOfHearts = of(CardSuit.HEARTS, Rank.values()[14]);
  public static final Card fifteenOfHearts = of(CardSuit.HEARTS, Rank.values()[15]);
  public static final Card sixteenOfHearts = of(CardSuit.HEARTS, Rank.values()[16]);
  public static final Card seventeenOfHearts = of(CardSuit.HEARTS, Rank.values()[17]);
  public static final Card eighteenOfHearts = of(CardSuit.HEARTS, Rank.values()[18]);
  public static final Card nineteenOfHearts = of(CardSuit.HEARTS, Rank.values()[19]);
  public static final Card twoOfSpades = of(CardSuit.SPADES, Rank.values()[0]);
  public static final Card threeOfSpades = of(CardSuit.SPADES, Rank.values()[1]);
  public static final Card fourOfSpades = of(CardSuit.SPADES, Rank.values()[2]);
  public static final Card fiveOfSpades = of(CardSuit.SPADES, Rank.values()[3]);
  public static final Card sixOfSpades = of(CardSuit.SPADES, Rank.values()[4]);
  public static final Card sevenOfSpades = of(CardSuit.SPADES, Rank.values()[5]);
  public static final Card eightOfSpades = of(CardSuit.SPADES, Rank.values()[6]);
  public static final Card nineOfSpades = of(CardSuit.SPADES, Rank.values()[7]);
  public static final Card tenOfSpades = of(CardSuit.SPADES, Rank.values()[8]);
  public static final Card jackOfSpades = of(CardSuit.SPADES, Rank.values()[9]);
  public static final Card queenOfSpades = of(CardSuit.SPADES, Rank.values()[10]);
  public static final Card kingOfSpades = of(CardSuit.SPADES, Rank.values()[11]);
  public static final Card aceOfSpades = of(CardSuit.SPADES, Rank.values()[12]);
  public static final Card thirteenOfSpades = of(CardSuit.SPADES, Rank.values()[13]);
  public static final Card fourteenOfSpades = of(CardSuit.SPADES, Rank.values()[14]);
  public static final Card fifteenOfSpades = of(CardSuit.SPADES, Rank.values()[15]);
  public static final Card sixteenOfSpades = of(CardSuit.SPADES, Rank.values()[16]);
  public static final Card seventeenOfSpades = of(CardSuit.SPADES, Rank.values()[17]);
  public static final Card eighteenOfSpades = of(CardSuit.SPADES, Rank.values()[18]);
  public static final Card nineteenOfSpades = of(CardSuit.SPADES, Rank.values()[19]);

  /**
   * The card of a token; throws IllegalArgumentException for text that is no card token.
   */
  public static Card get(String token) {
    // Surrounding spaces are ignored, so " AS " reads as "AS".
    token = token.trim();
    switch (token) {
      case "XB":
        return cardBack;
      case "XA":
        return arrow;
      case "XT":
        return transparent;
      default:
        break;
    }
    // Only two-character tokens are tried: "10H" has three characters and so throws, while "TH"
    // gives TEN of the suit read from "H".
    Rank rank = token.length() == 2 ? Rank.fromChar(token.charAt(0)) : null;
    CardSuit suit = token.length() == 2 ? CardSuit.fromString(token.substring(1)) : null;
    // A null from either lookup means the token was not understood.
    if (rank == null || suit == null) {
      throw new IllegalArgumentException("bad card: " + token);
    }
    // Goes through of, so the same instance as the matching constant comes back.
    return of(suit, rank);
  }

  /**
   * Reads tokens separated by spaces; brackets and commas (a List's toString) are also accepted,
   * and "" gives an empty list.
   */
  public static List<Card> cardListFromString(String str) {
    ArrayList<Card> cards = new ArrayList<>();
    // Runs of brackets, commas and spaces act as separators: "[AS, TH]" gives "", "AS" and "TH",
    // and the leading empty piece is skipped. Any bad token throws from get, so no partial list is
    // returned.
    for (String token : str.split("[\\[\\], ]+")) {
      if (!token.isEmpty()) {
        cards.add(get(token));
      }
    }
    return cards;
  }

  /**
   * The inverse of cardListFromString for the space form: [AS, TH] becomes "AS TH", and an empty
   * list becomes "".
   */
  public static String cardListToString(List<Card> cards) {
    StringBuilder sb = new StringBuilder();
    for (Card card : cards) {
      // A space goes before every card but the first; tokens are never empty, so the builder's
      // length shows whether a card has already been written.
      if (sb.length() > 0) {
        sb.append(' ');
      }
      sb.append(card);
    }
    return sb.toString();
  }

  /**
   * True when every card has the same suit and face (copies of one face count as the same card);
   * true for an empty list.
   */
  public static boolean isAllTheSameCard(List<Card> cards) {
    // A card's face is its rank index divided by the copy count. With 2 copies, TWO (0) and THREE
    // (1) are both face 0, so [2C, 3C] gives true; THREE (1) and FOUR (2) are different faces and
    // give false.
    int copies = CardConstants.getInstance().numCardsOfSameRankInDeck;
    Card first = null;
    for (Card card : cards) {
      if (first == null) {
        first = card;
      } else if (card.suit != first.suit || card.rank == null || first.rank == null
          || card.rank.getIndex() / copies != first.rank.getIndex() / copies) {
        return false;
      }
    }
    return true;
  }

  public CardSuit getSuit() {
    return suit;
  }

  public Rank getRank() {
    return rank;
  }

  /**
   * Needs a card with a suit; the display cards have none.
   */
  public int getSuitIndex() {
    return suit.getIndex();
  }

  /**
   * Identity is enough because cardBack is a single instance and readResolve keeps it single.
   */
  public boolean isCardBack() {
    return this == cardBack;
  }

  /**
   * Deserialization returns the shared instance for the token instead of a new copy, so == still
   * works on cards read from a stream.
   */
  private Object readResolve() {
    return get(token);
  }

  @Override
  public boolean equals(Object o) {
    // Token equality matches identity for the shared instances, since each token belongs to
    // exactly one card.
    return this == o || (o instanceof Card && token.equals(((Card) o).token));
  }

  @Override
  public int hashCode() {
    return token.hashCode();
  }

  @Override
  public String toString() {
    return token;
  }
}
