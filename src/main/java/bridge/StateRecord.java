/*
 * Adds the play screen's part of a decoded engine state to GameState, as public mutable fields
 * with no logic of their own.
 */
package bridge;

import app.game.state.GameState;
import app.game.state.HandSnapshot;
import bridge.cards.Bid;
import bridge.cards.CardList;
import bridge.cards.SuitHolder;
import soldanor.Hand;

import java.util.List;

/**
 * One decoded engine state (GameLog.getState). The fields every screen reads are in GameState;
 * these are the rest of the record, read by the play screen.
 */
public final class StateRecord extends GameState {

  /** The record's text as the engine sent it. */
  public String record;

  /**
   * Like every reference field here, this stays null until something assigns it, so readers must
   * allow for null.
   */
  public List<Integer> gameScores;
  public List<Integer> handScores;
  /** The legal bids of the seat to bid; PASS among them when passing is allowed. */
  public List<Bid> legalBids;
  /** The suits the declarer may name as trump. */
  public List<SuitHolder> legalBidChoices;
  /** The hands right after passing. */
  public HandSnapshot passResult;
  public List<Integer> meldScores;
  /** Trick points taken so far in this hand, [NS, EW]. */
  public List<Integer> trickScores;
  public HandSnapshot exposedHand;
  /** Each seat's meld, in seat order. */
  public List<Hand> meldHands;
  public boolean completed;
  /** The cards the partner passed to the declarer. */
  public CardList passedCards;
  /** The cards the declarer passed back. */
  public CardList passedBackCards;
  public List<Integer> handTotals;
}
