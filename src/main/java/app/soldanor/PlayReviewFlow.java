/*
 * Steps through the replay of a played hand as a phase machine over one shared GameState,
 * redrawing the card table at each step. Each Phase draws hands, score rows, the kitty area and
 * message lines in enterPhase, and its nextPhase or previousPhase override picks a neighbor from
 * the state: whether there is a kitty, whether cards were passed, and the marriage rule. Going
 * forward, DEAL leads to KITTY_DISCARD if there is a kitty, then to both pass steps if a pass is
 * pending, then to MELD, PLAY and HAND_OVER. A forced no-marriage hand with no pending pass goes
 * straight to HAND_OVER, and a surrender skips PLAY.
 */
package app.soldanor;

import app.soldanor.play.MeldPromptFragment;
import app.game.state.StringCodec;
import app.game.state.TrickTracker;
import app.ui.CardsApplication;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import bridge.MarriageRule;
import bridge.cards.Card;
import bridge.cards.CardConstants;
import bridge.cards.CardGrid;
import bridge.cards.CardList;
import bridge.cards.Seat;
import bridge.cards.Trick;

import util.CardUtils;

import com.briteren.android.soldanor.SoldanorCardTableLayout;
import com.briteren.android.soldanor.R;
import com.briteren.soldanor.ai.SoldanorCppAiWrapper;

import soldanor.Hand;

import statemachine.PhaseMachine;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Implements the user interaction for the review phase of the game.
 */
public final class PlayReviewFlow
    extends PhaseMachine {
  public final PlayHost host;
  public final GameState state;

  /**
   * Seven review steps; createPhase maps each one to its Phase class, with HAND_OVER handled by
   * the default branch.
   */
  public enum GamePhase implements PhaseMachine.PhaseKind {
    DEAL, KITTY_DISCARD, PASS_RECEIVED, PASS_RECEIVED2, MELD, PLAY, HAND_OVER;

    public boolean isDeal() {
      return this == DEAL;
    }

    public boolean isHandOver() {
      return this == HAND_OVER;
    }
  }

  public PlayReviewFlow(PlayHost fragment, GameState gameState) {
    host = fragment;
    state = gameState;
    setPhase(GamePhase.DEAL);
  }


  @Override public final void start() {
    // Enters the phase chosen at construction, DEAL, and then sets the hand sort order and the
    // trump and dealer display from the bid result.
    currentPhase.enterPhase();
    getTable().setupSortOrderOfHands(state.scores.trumpSuit);
    getTable().updateTrumpAndDealer(state.scores, state.dealerIndex);
  }

  public final SoldanorCardTableLayout getTable() {
    return host.getTableLayout();
  }

  /**
   * Decides whether the kitty area shows the given cards face up. With the playReviewShowAllHands
   * preference on, its default, it always does. Otherwise the deal step shows only card backs, the
   * discard step shows faces only when the declarer is the seat the user plays as, and later steps
   * show faces. A null list counts as empty, so a null trick in the deal step shows zero backs.
   */
  public final void showTrickHands(CardList trick) {
    // Play show hands logic
    if (CardsApplication.cardsCore.prefs
        .getBoolean("playReviewShowAllHands", true)) {
      showCards(trick);
    } else {
      if (((GamePhase) phase).isDeal()) {
        // Hide cards
        List hiddenCards = CardUtils.cardBacks((trick == null ? CardConstants.EMPTY : trick).count);
        host.getTableLayout().getKittyHandLayout().setCards(hiddenCards);
      } else if (phase == GamePhase.KITTY_DISCARD) {
        // Compares the declarer's ordinal with the play-as direction, so both must use the same
        // seat numbering.
        if (state.scores.declarer.ordinal() == CardsApplication.cardsCore.getPlayAsDirection()) {
          showCards(trick);
        } else {
          // Hide cards
          List hiddenCards = CardUtils.cardBacks((trick == null ? CardConstants.EMPTY : trick).count);
          host.getTableLayout().getKittyHandLayout().setCards(hiddenCards);
        }
      } else {
        showCards(trick);
      }
    }
  }

  /**
   * Passes the list straight to the score rows together with the bid result; every step except
   * PLAY and HAND_OVER passes a two-entry list of zeros.
   */
  public final void setPlayOrder(List<Integer> trickWinners) {
    getTable().updateScoreRows(state.scores, trickWinners);
  }

  public final void showCards(CardList trick) {
    // Null is replaced by the empty list so the layout is cleared instead of toList throwing on
    // null.
    final CardList list = (trick == null) ? CardConstants.EMPTY : trick;
    getTable().getKittyHandLayout().setCards(list.toList());
  }

  /**
   * Makes the phase for each step of the review.
   */
  @Override public final Phase createPhase(PhaseMachine.PhaseKind kind) {
    switch ((GamePhase) kind) {
      case DEAL:
        return new DealPhase();
      case KITTY_DISCARD:
        return new DiscardPhase();
      case PASS_RECEIVED:
        return new PassReceivedPhase();
      case PASS_RECEIVED2:
        return new PassPhase();
      case MELD:
        return new MeldPhase();
      case PLAY:
        // Each call builds a new Phase, and PlayPhase reads its tracker inputs from state in its
        // constructor.
        return new PlayPhase();
      default:
        return new HandOverPhase();
    }
  }

  /**
   * Shows the four hands face up.
   */
  public final void showHand(CardGrid hands) {
    List<List<Card>> cards = new ArrayList<>();
    // Reads only seats 0 to 3, so the grid must hold at least four hands.
    for (int i = 0; i < 4; i++) {
      cards.add(hands.getHand(i).toList());
    }
    getTable().setHands(cards);
  }

  /**
   * Shows each seat's cards of this step (the cards passed) in the meld display.
   */
  public final void showMelds(List<CardList> melds) {
    CardGrid grid = new CardGrid(4);
    ArrayList<Integer> points = new ArrayList<>();
    // Seats with no entry get an empty list; for example, a two-entry melds list leaves seats 2
    // and 3 empty. All points are 0.
    for (int i = 0; i < 4; i++) {
      grid.hands.set(i, i < melds.size() ? melds.get(i) : new CardList());
      points.add(0);
    }
    MeldPromptFragment.newInstance(host.getChildFragmentManager(), grid, points);
  }

  public final void hideMelds() {
    // Removes the fragment in the meld display container, if there is one; PassReceivedPhase and
    // PassPhase call this when they exit.
    Fragment meldFragment = host.getChildFragmentManager().findFragmentById(R.id.meld_display_fragment_container);
    if (meldFragment != null) {
      FragmentTransaction transaction = host.getChildFragmentManager().beginTransaction();
      transaction.remove(meldFragment);
      transaction.commit();
    }
  }

  /**
   * The step's message on the first line; the second line is hidden.
   */
  public final void showMessage(int resId) {
    TextView textView = getTable().findViewById(R.id.line_one);
    textView.setText(resId);
    getTable().findViewById(R.id.line_two).setVisibility(View.GONE);
  }

  public static boolean hasPendingPass(PlayReviewFlow flow) {
    // Only the first pass option passes no cards.
    switch (flow.state.gameState.discardCount.ordinal()) {
      case 1:
      case 2:
      case 3:
      case 4:
        return true;
      case 0:
        return false;
      default:
        throw new IllegalArgumentException();
    }
  }

  public static void showPassReceived(PlayReviewFlow flow) {
    Fragment fragment = flow.host;
    // Uses the host fragment's root view rather than the table layout, so the host's view must
    // already exist when this runs.
    TextView textView = fragment.getView().findViewById(R.id.line_one);
    textView.setText(R.string.generic_pass_received);
    fragment.getView().findViewById(R.id.line_two).setVisibility(View.GONE);
  }

  public final class DealPhase
      extends PhaseMachine.Phase {
    @Override public final void enterPhase() {
      // Draws the hands as dealt, zeroed score rows and currentTrick in the kitty area, with the
      // deal message.
      getTable().setTrickCards(0, null, false);
      showHand(state.dealtHands);
      setPlayOrder(Arrays.asList(0, 0));
      showTrickHands(state.currentTrick);
      showMessage(R.string.play_review_deal);
    }

    @Override public final void nextPhase(Transition transition) {
      // The checks run in order, so a kitty comes before a pending pass. For example, a hand with
      // no kitty, no pass and a FORCED_NO_MARRIAGE rule goes straight to HAND_OVER.
      if (state.gameState.hasKitty()) {
        setPhase(GamePhase.KITTY_DISCARD);
      } else if (hasPendingPass(PlayReviewFlow.this)) {
        setPhase(GamePhase.PASS_RECEIVED);
      } else if (state.scores.marriageRule == MarriageRule.FORCED_NO_MARRIAGE) {
        setPhase(GamePhase.HAND_OVER);
      } else {
        setPhase(GamePhase.MELD);
      }
    }
  }

  public final class DiscardPhase
      extends PhaseMachine.Phase {
    @Override public final void enterPhase() {
      getTable().setTrickCards(0, null, false);
      // Shows startHands and puts lastTrick in the kitty area; whether those cards are face up is
      // decided by showTrickHands.
      showHand(state.startHands);
      setPlayOrder(Arrays.asList(0, 0));
      showTrickHands(state.lastTrick);
      showMessage(R.string.play_review_discarded_kitty);
    }

    @Override public final void nextPhase(Transition transition) {
      // Makes the same choice as DealPhase.nextPhase but without the kitty check.
      if (hasPendingPass(PlayReviewFlow.this)) {
        setPhase(GamePhase.PASS_RECEIVED);
      } else if (state.scores.marriageRule == MarriageRule.FORCED_NO_MARRIAGE) {
        setPhase(GamePhase.HAND_OVER);
      } else {
        setPhase(GamePhase.MELD);
      }
    }

    @Override public final void previousPhase(Transition transition) {
      setPhase(GamePhase.DEAL);
    }
  }

  public final class PassReceivedPhase
      extends PhaseMachine.Phase {
    @Override public final void enterPhase() {
      getTable().setTrickCards(0, null, false);
      // Shows the hands after the first pass and each seat's passed cards in the meld display; an
      // empty list clears the kitty area.
      showHand(state.passResultHands);
      setPlayOrder(Arrays.asList(0, 0));
      showMelds(state.passedCards);
      PlayReviewFlow.showPassReceived(PlayReviewFlow.this);
      showTrickHands(CardConstants.EMPTY);
    }

    @Override public final void exitPhase() {
      // Removes the meld display on exit, so the next step starts without it.
      PlayReviewFlow.this.hideMelds();
    }

    @Override public final void nextPhase(Transition transition) {
      setPhase(GamePhase.PASS_RECEIVED2);
    }

    @Override public final void previousPhase(Transition transition) {
      // Mirrors the forward path by going back to the discard step only when there is a kitty.
      if (state.gameState.hasKitty()) {
        setPhase(GamePhase.KITTY_DISCARD);
      } else {
        setPhase(GamePhase.DEAL);
      }
    }
  }

  public final class PassPhase
      extends PhaseMachine.Phase {
    @Override public final void enterPhase() {
      getTable().setTrickCards(0, null, false);
      // Shows playHands and the cards passed back, and reuses the pass-received message.
      showHand(state.playHands);
      setPlayOrder(Arrays.asList(0, 0));
      showMelds(state.passedBackCards);
      PlayReviewFlow.showPassReceived(PlayReviewFlow.this);
    }

    @Override public final void exitPhase() {
      PlayReviewFlow.this.hideMelds();
    }

    @Override public final void nextPhase(Transition transition) {
      setPhase(GamePhase.MELD);
    }

    @Override public final void previousPhase(Transition transition) {
      setPhase(GamePhase.PASS_RECEIVED);
    }
  }

  public final class MeldPhase
      extends PhaseMachine.Phase {
    @Override public final void enterPhase() {
      getTable().setTrickCards(0, null, false);
      showHand(state.playHands);
      setPlayOrder(Arrays.asList(0, 0));
      // host.playerMelds must hold at least four Hand entries, in seat order; each one supplies
      // the cards shown and the points for that seat.
      List playerMelds = host.playerMelds;
      ArrayList<Integer> meldPoints = new ArrayList<>();
      CardGrid meldCards = new CardGrid(4);
      for (int i = 0; i < 4; i++) {
        CardList cards = ((Hand) playerMelds.get(i)).cards;
        meldCards.hands.set(i, cards);
        meldPoints.add(((Hand) playerMelds.get(i)).score);
      }
      MeldPromptFragment.newInstance(host.getChildFragmentManager(), meldCards, meldPoints);
      showTrickHands(CardConstants.EMPTY);
    }

    @Override public final void exitPhase() {
      // Removes the meld fragment in the same way as hideMelds, written inline.
      Fragment fragment = host;
      Fragment meldFragment = fragment.getChildFragmentManager().findFragmentById(R.id.meld_display_fragment_container);
      if (meldFragment != null) {
        FragmentManager fragmentManager = fragment.getChildFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.remove(meldFragment);
        transaction.commit();
      }
    }

    @Override public final void nextPhase(Transition transition) {
      boolean isSurrender;
      MarriageRule marriageRule = state.scores.marriageRule;
      // A null rule counts as no surrender, so the review moves on to PLAY.
      isSurrender = marriageRule != null && marriageRule.isSurrender();

      if (isSurrender) {
        setPhase(GamePhase.HAND_OVER);
      } else {
        setPhase(GamePhase.PLAY);
      }
    }

    @Override public final void previousPhase(Transition transition) {
      // Goes back to the second pass step when a pass is pending, otherwise to the discard step or
      // the deal, matching the forward path.
      if (hasPendingPass(PlayReviewFlow.this)) {
        setPhase(GamePhase.PASS_RECEIVED2);
      } else if (state.gameState.hasKitty()) {
        setPhase(GamePhase.KITTY_DISCARD);
      } else {
        setPhase(GamePhase.DEAL);
      }
    }
  }

  public final class HandOverPhase
      extends PhaseMachine.Phase {

    @Override public final void enterPhase() {
      getTable().setTrickCards(0, null, false);
      showHand(state.playHands);

      boolean handOver = state.handOverClaim;
      int claimSeat = state.claimedHandIndex;
      // On a claim, the second line shows the message with the claimant's player name, looked up
      // through Seat.get; otherwise the second line is hidden.
      if (handOver) {
        getTable().findViewById(R.id.line_two).setVisibility(View.VISIBLE);
        String message = getTable()
            .getContext().getString(R.string.play_review_hand_over_claim,
                CardsApplication.cardsCore.getPlayerName(Seat.get(claimSeat)));
        TextView textView = getTable().findViewById(R.id.line_two);
        textView.setText(message);
      } else {
        TextView textView = getTable().findViewById(R.id.line_two);
        textView.setVisibility(View.GONE);
      }

      TextView textView = getTable().findViewById(R.id.line_one);
      textView.setText(R.string.play_review_hand_over);

      // Puts lastTrick in the kitty area and shows the stored trick winners in the score rows.
      showTrickHands(state.lastTrick);
      setPlayOrder(state.trickWinners);
    }

    @Override public final void previousPhase(Transition transition) {
      boolean isSurrender;
      MarriageRule marriageRule = state.scores.marriageRule;
      isSurrender = marriageRule != null && marriageRule.isSurrender();
      boolean wasNewMarriage = state.scores.marriageRule == MarriageRule.FORCED_NO_MARRIAGE;

      // When the rule is both a surrender and FORCED_NO_MARRIAGE, the step goes back to MELD if a
      // pass is pending, otherwise to the discard step or the deal. A surrender alone goes back to
      // MELD, and any other rule goes back to PLAY.
      if (isSurrender && wasNewMarriage) {
        if (hasPendingPass(PlayReviewFlow.this)) {
          setPhase(GamePhase.MELD);
        } else if (state.gameState.hasKitty()) {
          setPhase(GamePhase.KITTY_DISCARD);
        } else {
          setPhase(GamePhase.DEAL);
        }
      } else if (isSurrender) {
        setPhase(GamePhase.MELD);
      } else {
        setPhase(GamePhase.PLAY);
      }
    }
  }

  public final class PlayPhase
      extends PhaseMachine.StepPhase {

    public PlayPhase() {
      super();
      // Built when the phase is created, so playHands and lastRoundScore.playLog must already be filled
      // in.
      this.tracker = new TrickTracker(state.playHands, state.lastRoundScore.playLog);
      previousPhase = GamePhase.MELD;
      nextPhase = GamePhase.HAND_OVER;
    }

    @Override public final void enterPhase() {
      CardsApplication.log
          .debugPair(tracker.remainingHands(),
              tracker.currentTrick(), "currentHands: {} currentTrick: {} ");
      Trick currentTrick = tracker.currentTrick();
      // Draws the trick in progress from its leader and the cards each seat still holds at the
      // tracker's current step.
      getTable().setTrickCards(currentTrick.leader, currentTrick.copyCards(), true);
      showHand(tracker.remainingHands());
      TextView textView = getTable().findViewById(R.id.line_one);
      textView.setText("");
      TextView textView2 = getTable().findViewById(R.id.line_two);
      textView2.setVisibility(View.GONE);

      // A new engine wrapper is created on each entry and loaded with the game rules before the
      // query.
      SoldanorCppAiWrapper cppAI = new SoldanorCppAiWrapper();
      cppAI.applyState(state.gameState);
      int completedTricks;
      // Counts the whole tricks before the current step, at four cards per trick: step 0 gives 0,
      // steps 1 to 4 give 0, step 5 gives 1 and step 9 gives 2.
      if (tracker.step == 0) {
        completedTricks = 0;
      } else {
        completedTricks = (tracker.step - 1) / 4;
      }
      // Removes every [ and ] from the list text and turns ", " into ","; for example, a list
      // whose text is [[a, b], [c, d]] becomes a,b,c,d.
      String buffer =
              tracker.tricks.subList(0, completedTricks).toString().replaceAll("[]\\[]", "").replaceAll(", ", ","); // Convert trickList into a string
      // The engine reply is parsed as a list of ints and shown in the score rows for the tricks
      // played so far.
      List<Integer> trickWinners = StringCodec.parseIntList(
              cppAI.queryEngine("ctp|" + buffer));
      setPlayOrder(trickWinners);
      showTrickHands(CardConstants.EMPTY);
    }

    @Override public final void exitPhase() {
      // Leaving the play step puts the score rows back to the two zero entries used by the earlier
      // steps.
      setPlayOrder(Arrays.asList(0, 0));
    }
  }
}
