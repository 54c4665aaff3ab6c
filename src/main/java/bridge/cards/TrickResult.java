/*
 * Defines the read operations on a trick; getLeadSuit is built from size and get, so an
 * implementation supplies only the other methods.
 */
package bridge.cards;

import java.util.ArrayList;

/**
 * Read view of a trick (Trick is the one implementation): the cards in play order from the
 * leader, the trump suit as getSuit, and the winner's seat.
 */
public interface TrickResult {

  Card get(int i);

  /** The trump suit, null for no trump. */
  CardSuit getSuit();

  boolean isReversed();

  /** The card the seat played, or null when it has not played yet. */
  Card getCardAtSeat(int seat);

  Strain getStrain();

  int getLeader();

  /** The winning seat, or null for an empty trick. */
  Integer getWinnerOffset();

  ArrayList copyCards();

  boolean isFinished();

  int size();

  /** Suit of the card led, or null when no card is on the trick. */
  default CardSuit getLeadSuit() {
    // The empty case is checked first, so get(0) is never called on an empty trick.
    return size() == 0 ? null : get(0).getSuit();
  }
}
