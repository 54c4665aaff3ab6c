/*
 * Abstract holder of one game's shared state (phase, seats, hands, tricks, bids and results) in
 * public mutable fields that callers read and write directly. Static helpers build what a viewer
 * may see by padding hidden hands with card backs. The accessors read the trick list, the dealt
 * cards and the game result.
 */
package app.game.state;

import bridge.BidRecord;
import bridge.bid.BidChoiceAction;
import bridge.cards.Bid;
import bridge.cards.Card;
import bridge.cards.CardGrid;
import bridge.cards.CardList;
import bridge.cards.TrickResult;
import java.util.ArrayList;
import java.util.List;

public abstract class GameState {

  public static final Card defaultCardBack = Card.cardBack;

  public GamePhase phase;
  public ValueSource valueSource;

  public Long gameId = null;
  public Integer dealer;
  public Integer leader;
  public Integer currentSeat;
  public GameRules rules;
  public ArrayList handList;
  public ArrayList scores;
  public ArrayList tricks;
  public VoteRecord claimVote;
  public Integer currentPlayer;
  public CardList legalCards;
  public MatchSettings passSettings;
  public DealRecord passState;

  public HandSpec meldResult;
  public BidRecord lastRoundScore;
  public SeatingInfo gameResult;

  public HandSnapshot currentHand;
  public HandSnapshot dealtCards;
  public HandSnapshot currentCards;
  public BidChoiceAction bid;
  public List<Integer> meldSeats;
  public List<Integer> bidders;
  public List<Integer> passOrder;
  public List<Integer> pendingSeats;
  public List<Bid> bids;

  public GameState() {
    new ArrayList<>();
    new ArrayList<>();
  }

  // Either the real cards, or the visible cards padded with card backs up to the real hand's size.
  public static ArrayList padHandToSize(CardList hand, CardList hiddenHand, boolean faceUp) {
    if (faceUp) return hand.getCards();
    ArrayList result = hiddenHand.getCards();
    // A real hand of 13 with 3 visible cards gives diff -10, so ten card backs are appended; a
    // visible list as long or longer comes back unchanged.
    int diff = result.size() - hand.count;
    if (diff < 0) {
      for (int i = 0; i < -diff; i++) {
        result.add(defaultCardBack);
      }
    }
    return result;
  }

  // Same as padHandToSize, for all four hands.
  public static ArrayList padAllHands(CardGrid full, CardGrid visibleH, boolean faceUp) {
    if (faceUp) {
      ArrayList<ArrayList> hands = new ArrayList<>();
      for (CardList hand : full) hands.add(hand.getCards());
      return hands;
    }
    ArrayList<ArrayList> hands = new ArrayList<>();
    // The hidden branch always covers four seats, while the face-up branch follows however many
    // hands the grid yields.
    for (int seat = 0; seat < 4; seat++) {
      int numCards = full.getHand(seat).count;
      ArrayList<Card> cards = visibleH.getHand(seat).getCards();
      while (cards.size() < numCards) cards.add(defaultCardBack);
      hands.add(cards);
    }
    return hands;
  }

  public final TrickResult getLastTrick() {
    // When tricks is set it must be non-empty, because an empty list makes get(-1) throw.
    return tricks == null ? null : (TrickResult)tricks.get(tricks.size() - 1);
  }

  public final int maxHandSize() {
    // Returns -1 when dealtCards holds no hands; dealtCards itself must be set.
    int result = -1;
    for (CardList cl : dealtCards.hands) result = Math.max(result, cl.count);
    return result;
  }

  /**
   * Returns null until gameResult is set.
   */
  public final List<? extends IndexSource> getSeats() {
    return gameResult == null ? null : gameResult.players;
  }

  /**
   * Returns the result's scores list, or null until gameResult is set.
   */
  public final List<Integer> getSeatNumbers() {
    return gameResult == null ? null : gameResult.scores;
  }

}
