/*
 * Replays a recorded hand card by card: step counts the cards played, and each query rebuilds the
 * state at that step from the initial hands and the full trick list. currentTrick cuts the running
 * trick down to its played cards, remainingHands removes those and earlier cards from the hands,
 * and matchesTarget finds who plays next.
 */
package app.game.state;

import bridge.cards.Card;
import bridge.cards.CardGrid;
import bridge.cards.CardList;
import bridge.cards.CardSuit;
import bridge.cards.Trick;
import bridge.cards.TrickResult;
import java.util.ArrayList;
import java.util.List;

public final class TrickTracker {

  public final List<TrickResult> tricks;
  public final int totalCards;
  public final CardGrid initialHands;
  public final Integer targetCount;
  public int step;

  public TrickTracker(CardGrid handSnapshot, ArrayList tricks) {
    this.targetCount = -1;
    this.tricks = tricks;
    int i = this.tricks.size() - 1;
    // Full tricks before the last count four cards each, plus the last trick's size: three tricks
    // with two cards in the last give 2 * 4 + 2 = 10. An empty list throws.
    this.totalCards = i * 4 + ((TrickResult) this.tricks.get(i)).size();
    this.initialHands = handSnapshot;
  }

  // Hands as they stand after the cards played up to the current step.
  public final CardGrid remainingHands() {
    CardGrid currentHands = new CardGrid(initialHands);
    int currentTrickIdx = step == 0 ? 0 : ((step - 1)) / 4;
    ArrayList<TrickResult> trickList = new ArrayList(tricks.subList(0, currentTrickIdx));
    trickList.add(currentTrick());

    CardList playedCards = new CardList();
    // Every card of the earlier complete tricks and of the partial current trick is removed from
    // all hands.
    for (TrickResult trick : trickList) playedCards.addAll(trick.copyCards());
    for (int i = 0; i < currentHands.hands.size(); i++) {
      CardList hand = currentHands.getHand(i);
      hand.removeAll(playedCards);
    }

    return currentHands;
  }

  // The trick in progress at the current step, holding only the cards played so far.
  public final Trick currentTrick() {
    // Step 6 maps to trick 1 with 2 cards shown; step 0 maps to trick 0 with none, because Java's
    // (0 - 1) % 4 is -1 and roundSize becomes 0.
    int trickIndex = step == 0 ? 0 : (step - 1) / 4;
    TrickResult currentTrick = tricks.get(trickIndex);

    Trick trick = new Trick();
    CardSuit trickSuit = currentTrick.getSuit();
    trick.trickSuit = trickSuit;
    trick.winnerOffset = null;
    int leader = currentTrick.getLeader();
    trick.leader = leader;
    trick.winnerOffset = null;
    boolean reversed = currentTrick.isReversed();
    trick.reversed = reversed;

    int roundSize = 1 + (step - 1) % 4;
    for (int i = 0; i < roundSize; i++) {
      Card card = currentTrick.get(i);
      trick.cards.add(card);
      trick.winnerOffset = null;
      if (trick.size() > Trick.cardsPerTrick) {
        throw new RuntimeException("Too many cards on trick");
      }
    }

    return trick;
  }

  // Whether the seat to play next in the current trick is the target seat.
  public final boolean matchesTarget() {
    Integer offset = targetCount;
    if (offset == null) return false;
    Trick trick = currentTrick();
    int number;
    int cardsPerTrick = Trick.cardsPerTrick;
    if (!trick.reversed) {
      // Counts forward from the leader, or backward when reversed: with four cards per trick,
      // leader 0 and one card played give seat 1, or seat 3 when reversed.
      number = (trick.leader + trick.size()) % cardsPerTrick;
    } else {
      number = ((trick.leader - trick.size()) + cardsPerTrick) % cardsPerTrick;
    }
    return number == offset;
  }

}
