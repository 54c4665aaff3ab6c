/*
 * Holds one trick's cards in play order, together with the leader's seat, a trick suit that
 * computeWinner treats as trump, and flags for reversed seating, a late trump start and doubling.
 * Tricks round-trip through colon-separated text,
 * suit:leader:cards:winner:reversed:trumpStart:doubled. The constructor and tricksFromString read
 * that text and toString writes it. The winner's seat is filled in by computeWinner, either during
 * parsing or lazily from getWinnerOffset, which equals and hashCode also call.
 */
package bridge.cards;

import java.io.Serializable;
import java.util.ArrayList;

import com.google.common.collect.ImmutableBiMap;

/**
 * Representation of a trick
 */
public final class Trick implements TrickResult, Serializable {

  public static final ImmutableBiMap<String, CardSuit> suitsByLetter =
      ImmutableBiMap.of(
          "S", CardSuit.SPADES,
          "H", CardSuit.HEARTS,
          "D", CardSuit.DIAMONDS,
          "C", CardSuit.CLUBS
      );
  public static final ImmutableBiMap<CardSuit, String> suitLetters =
      suitsByLetter.inverse();
  /**
   * Four, the number of real suits; it caps the card count and wraps every seat calculation.
   */
  public static final int cardsPerTrick = CardSuit.SUITS_WITHOUT_JOKERS.size();
  public final ArrayList cards = new ArrayList<>();
  public int leader = -1;
  public CardSuit trickSuit = null;
  public boolean reversed = false;
  /**
   * Stores the winner's seat, not its position in cards; it is null until parsed or computed.
   */
  public Integer winnerOffset;
  /**
   * Cards at positions below this cannot win by trumping; -1 lets every position trump.
   */
  public int trumpStartIndex = -1;
  public boolean doubled = false;

  public Trick() {
  }

  public Trick(String trickString) {
    if (!trickString.equals("")) {
      // String.split drops trailing empty fields, so "S:0:" gives two parts and the cards count as
      // absent.
      String[] parts = trickString.split(":");
      String suit = parts[0];
      // An empty suit field means no trick suit. A field that is not one of the letters is read as
      // an enum name such as JOKERS, and any other text makes valueOf throw
      // IllegalArgumentException.
      trickSuit = !suit.equals("") ? suitsByLetter.get(suit) : null;
      if (trickSuit == null && !suit.equals("")) {
        trickSuit = CardSuit.valueOf(suit);
      }
      leader = Integer.parseInt(parts[1]);
      winnerOffset = null;
      if (parts.length > 2) {
        cards.addAll(Card.cardListFromString(parts[2]));
        winnerOffset = null;
        if (size() > cardsPerTrick) {
          throw new RuntimeException("Too many cards on trick");
        }
      }
      // A written winner field is kept, and an empty one stays null until getWinnerOffset computes
      // it. Without that field the winner is computed at once, and no flags can follow it.
      if (parts.length > 3) {
        winnerOffset = !parts[3].isEmpty() ? Integer.parseInt(parts[3]) : null;
        if (parts.length > 4) {
          reversed = parts[4].equals("1");
          if (parts.length > 5) {
            trumpStartIndex = !parts[5].isEmpty() ? Integer.parseInt(parts[5]) : -1;
            if (parts.length > 6) {
              doubled = parts[6].equals("1");
            }
          }
        }
      } else {
        computeWinner();
      }
    }
  }

  public static ArrayList tricksFromString(String tricksString) {
    if (tricksString.equals("")) {
      return new ArrayList<>();
    }
    // Only the commas between tricks remain, because toString strips the commas from each card
    // list. Each piece is trimmed before parsing.
    tricksString = tricksString.replaceAll("[\\[\\]]", "");
    String[] trickStrings = tricksString.split(",");
    ArrayList tricks = new ArrayList<>();
    for (String trickString : trickStrings) {
      tricks.add(new Trick(trickString.trim()));
    }
    return tricks;
  }

  public void computeWinner() {
    if (size() == 0) {
      return;
    }
    int winner = 0;
    Card winningCard = get(0);
    // A card displaces the current winner only by outranking it in the same suit, or by being of
    // the trick suit while the winner is not, at a position at or after trumpStartIndex. Any other
    // off-suit card never wins.
    for (int i = 1; i < size(); i++) {
      Card newcard = get(i);
      // either suits are the same
      if (winningCard.getSuit() == newcard.getSuit()) {
        // compare ranks
        if (newcard.getRank().getIndex() > winningCard.getRank().getIndex()) {
          winner = i;
          winningCard = newcard;
        }
      } else if (newcard.getSuit() == trickSuit && i >= trumpStartIndex) {
        winner = i;
        winningCard = newcard;
      }
    }
    // Turns the winning position into a seat: leader 3 with the winner at position 1 gives seat 0,
    // or (3 - 1 + 4) % 4 = 2 when reversed.
    if (!reversed) {
      winnerOffset = (winner + leader) % cardsPerTrick;
    } else {
      winnerOffset = (leader - winner + cardsPerTrick) % cardsPerTrick;
    }
  }

  @Override
  public Card get(int i) {
    return (Card) cards.get(i);
  }

  @Override
  public CardSuit getSuit() {
    return trickSuit;
  }

  @Override
  public boolean isReversed() {
    return reversed;
  }

  @Override  // one in TrickResult
  public Card getCardAtSeat(int seat) {
    // Reverses the seat mapping: leader 2 and seat 0 give (0 - 2 + 4) % 4 = 2, the third card. A
    // seat that has not played yet returns null.
    int offset = !reversed ? seat - leader : leader - seat;
    offset = (offset + cardsPerTrick) % cardsPerTrick;
    if (offset >= size()) {
      return null;
    }
    return get(offset);
  }

  @Override
  public Strain getStrain() {
    return Strain.fromSuit(trickSuit);
  }

  @Override // one in TrickResult
  public int getLeader() {
    return leader;
  }

  @Override
  public Integer getWinnerOffset() {
    // This stores the computed winner, so equals and hashCode can change the trick's state.
    if (winnerOffset == null && this.size() > 0) {
      computeWinner();
    }
    return winnerOffset;
  }

  /**
   * {@inheritDoc}
   *
   * @return a copy of the cards in this trick
   */
  @Override
  public ArrayList copyCards() {
    return new ArrayList(cards);
  }

  @Override
  public boolean isFinished() {
    return size() == cardsPerTrick;
  }

  @Override
  public int size() {
    return cards.size();
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || this.getClass() != o.getClass()) {
      return false;
    }

    Trick that = (Trick) o;

    // The reversed, trumpStartIndex and doubled fields are neither compared nor hashed.
    if (leader != that.leader) {
      return false;
    }
    if (!cards.equals(that.cards)) {
      return false;
    }
    if (trickSuit != that.trickSuit) {
      return false;
    }
    return getWinnerOffset() != null
        ? getWinnerOffset().equals(that.getWinnerOffset())
        : that.getWinnerOffset() == null;

  }

  @Override
  public int hashCode() {
    int result = cards.hashCode();
    result = 31 * result + leader;
    result = 31 * result + (trickSuit != null ? trickSuit.hashCode() : 0);
    result = 31 * result + (getWinnerOffset() != null ? getWinnerOffset().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    // Jokers have no letter and print by name, which the constructor reads back with valueOf.
    String suit = trickSuit == null ? "" : suitLetters.containsKey(trickSuit) ? suitLetters.get(trickSuit) : trickSuit.name();
    String cards = this.cards.toString().replaceAll("[],\\[]", "");
    String output = suit + ":" + leader + ":" + cards;

    // An unfinished trick writes an empty winner field when flags follow, so the constructor finds
    // each flag at its fixed position. For example, an unfinished reversed trick ends in "::1".
    boolean useExtra = reversed
        || (trumpStartIndex >= 0) || doubled;
    if (isFinished()) {
      output += ":" + getWinnerOffset();
    } else if (useExtra) {
      output += ":";
    }

    if (useExtra) {
      output += ":" + (reversed ? "1" : "");
      if (trumpStartIndex >= 0 || doubled) {
        output += ":" + (trumpStartIndex == -1 ? "" : trumpStartIndex);
      }
      if (doubled) {
        output += ":" + (doubled ? "1" : "");
      }
    }
    return output;
  }
}
