/*
 * Lays out a four-seat card table: four hand views found as north, east, south and west, a central
 * trick view, an optional kitty hand and one bid view per seat. Player indices become on-screen
 * seats by rotating the hand list so the local player's index lands on the south layout, and most
 * seat-based methods go through that mapping. setTableState is the main entry point: it stores the
 * game state, resets selections, applies preference-driven display and sort settings, fills hands,
 * kitty and trick, then calls subclass hooks for game info and scores. animateHandsIntoPlace moves
 * new hands in with staggered card animations from one seat's edge.
 */
package com.briteren.android.cards.layout;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.briteren.android.cards.AppPreferences;
import com.briteren.android.soldanor.R;

import app.cards.images.AnimationListener;
import app.cards.images.CardPosition;
import app.cards.images.HandIndexComparator;
import app.cards.images.HintRequestCallback;
import app.cards.images.TapTrickClickListener;

import app.game.state.BaseSeatState;
import app.game.state.GamePhase;
import app.game.state.GameRules;
import app.game.state.GameState;
import app.game.state.Indexed;

import callbacks.RunnableCallback;

import bridge.cards.Card;
import bridge.cards.CardGrid;
import bridge.cards.CardList;
import bridge.cards.Seat;
import bridge.cards.Strain;
import bridge.cards.TrickResult;

import bridge.cards.CardConstants;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import com.google.common.collect.ImmutableList;

import sorting.HandSorter;

import selection.SelectCardsListener;

import geometry.CardRect;
import geometry.CardSize;

/**
 * Subclasses supply preferences and fill in game info and totals; onFinishInflate must run before
 * the other methods, since it resolves the child views they use.
 */
public abstract class CardTableLayout extends ConstraintLayout {

  public static final int NONE;

  static {
    NONE = 0;
    // Trump card view ids.
    ImmutableList.of(
            R.id.trump_card_north,
            R.id.trump_card_east,
            R.id.trump_card_south,
            R.id.trump_card_west);
  }

  /**
   * Bid view ids in layout order north, east, south, west, indexed by Seat ordinal rather than by
   * player index.
   */
  public final int[] bidViewIds = new int[]{
          R.id.north_bid_view,
          R.id.east_bid_view,
          R.id.south_bid_view,
          R.id.west_bid_view};

  public TrickLayout trickLayout;
  /** The middle of the table, where the trick lies; bids zoom out from it. */
  public View centerView;
  /**
   * Filled once in onFinishInflate in north, east, south, west order; Seat ordinals and the player
   * rotation both index into this order.
   */
  public ArrayList<HandLayout> handLayouts;
  /**
   * Last state given to setTableState; null until then, so getHandOverDisplayHands needs a prior
   * setTableState call.
   */
  public GameState gameState;

  public final HashSet pendingAnimations = new HashSet<>();

  public CardTableLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  /** Returns a grid holding the hands of {@code source} at every index where {@code mask} is not empty. */
  public static CardGrid filterByTrickCards(CardGrid source, CardGrid mask) {
    CardGrid result = new CardGrid(source.hands.size());
    for (int i = 0; i < source.hands.size(); i++) {
      // Hands whose mask hand is empty keep what a fresh CardGrid holds; the others store the
      // source hand object itself.
      if (mask.getHand(i).count > 0) {
        CardList hand = source.getHand(i);
        result.hands.set(i, hand);
      }
    }
    return result;
  }

  public GameState getGamePlayState() {
    return gameState;
  }

  @Override
  public final void onFinishInflate() {
    super.onFinishInflate();

    // The trick view also serves as centerView.
    trickLayout = findViewById(R.id.trick);
    centerView = trickLayout;

    handLayouts = new ArrayList<>();
    // The id order fixes index 0 as north through 3 as west.
    int[] handIds = { R.id.north_hand, R.id.east_hand, R.id.south_hand, R.id.west_hand };
    for (int i = 0; i < handIds.length; i++) {
      HandLayout handLayout = findViewById(handIds[i]);
      handLayouts.add(handLayout);
    }

    // Allow the cards to show up partially off the side of the screen.
    setClipChildren(false);

    // Only at run time do the hands and trick start empty, with seat offset 0 and no to-play
    // marker.
    if (!isInEditMode()) {
      for (HandLayout handLayout : handLayouts) {
        handLayout.setCards(new ArrayList<>());
      }
      trickLayout.seatOffset = 0;
      trickLayout.showToPlay = false;
      trickLayout.cards.clear();
      trickLayout.refreshCards();
    }

    // Each trick slot takes the direction of the hand layout at the same index.
    trickLayout.setCardDirection(0, handLayouts.get(0).getDirection());
    trickLayout.setCardDirection(1, handLayouts.get(1).getDirection());
    trickLayout.setCardDirection(3, handLayouts.get(3).getDirection());
    trickLayout.setCardDirection(2, handLayouts.get(2).getDirection());
  }

  public abstract AppPreferences getAppPreferences();

  public List<HandLayout> getHandLayoutsPlayerIndexOrdered() {
    // Rotate so that my own hand is the south (bottom) layout.
    ArrayList<HandLayout> playerHandLayout = new ArrayList<>();
    for (int seatIndex = 0; seatIndex < 4; seatIndex++) {
      int offset = 2 - getMyPlayerIndex();
      int playerIndex = (seatIndex + offset + 4) % 4;
      playerHandLayout.add(handLayouts.get(playerIndex));
    }
    return playerHandLayout;
  }

  public List<List<Card>> getHandOverDisplayHands() {
    // Both arguments are the finished hand's own cards and the flag is true, unlike the dealt and
    // current pairing used during play.
    return GameState.padAllHands(
            gameState.currentHand.hands, gameState.currentHand.hands, true);
  }

  public HandLayout getKittyHandLayout() {
    return findViewById(R.id.kitty);
  }

  public final int getMyPlayerIndex() {
    // In the layout editor the preferences are not read and the player is fixed at 2, the south
    // layout; a stored value from 0 to 3 keeps every rotated index valid.
    return isInEditMode() ? 2 : getAppPreferences().getPlayAsDirection();
  }

  public final int getPartnerPlayerIndex() {
    // Opposite seat: 0 and 2 pair, as do 1 and 3.
    return (getMyPlayerIndex() + 2) % 4;
  }

  /**
   * fromSeatIndex indexes the handLayouts argument and, for values 0 to 3, picks the edge the
   * cards fly in from; cardOrderIntoHandLayouts and originalCards are parallel to handLayouts.
   */
  public final void animateHandsIntoPlace(
          int fromSeatIndex,
          List<HandLayout> handLayouts,
          ArrayList<List<Card>> cardOrderIntoHandLayouts,
          ArrayList<List<Card>> originalCards,
          final Runnable onComplete) {
    // Hide the hands while their new cards are set.
    for (int i = 0; i < handLayouts.size(); i++) {
      // Cards are set while hidden so the final layout geometry exists before any card is
      // animated.
      HandLayout handLayout = handLayouts.get(i);
      handLayout.setVisibility(View.INVISIBLE);
      handLayout.setCards(cardOrderIntoHandLayouts.get(i));
    }

    HandLayout handBeingAnimated = handLayouts.get(fromSeatIndex);
    CardSize cardSize = handBeingAnimated.getCardSize();
    int left = handBeingAnimated.getLeft();
    int top = handBeingAnimated.getTop();
    int right = handBeingAnimated.getRight();
    int bottom = handBeingAnimated.getBottom();

    // Start from offscreen.
    int boardWidth = right - left;
    int boardHeight = bottom - top;
    CardRect initialBounds = null;
    // Start point sits just outside the hand: above for 0, right for 1, below for 2, left for 3,
    // centered on the other axis. Example for 0 with left 100, width 400 and a 60x90 card: x = 100
    // + 200 - 30 = 270, y = top - 135.
    switch (fromSeatIndex) {
      case 0:
        initialBounds = new CardRect(left + boardWidth / 2 - cardSize.width / 2,
                top - cardSize.height - cardSize.height / 2, cardSize);
        break;
      case 1:
        initialBounds =
                new CardRect(right + cardSize.width / 2, boardHeight / 2 + top - cardSize.height / 2, cardSize);
        break;
      case 2:
        initialBounds =
                new CardRect(boardWidth / 2 + left - cardSize.width / 2, bottom + cardSize.height / 2, cardSize);
        break;
      case 3:
        initialBounds =
                new CardRect(left - cardSize.width - cardSize.width / 2, boardHeight / 2 + top - cardSize.height / 2, cardSize);
        break;
    }
    // All hands are shown again before any animation starts.
    for (HandLayout handLayout : handLayouts) {
      handLayout.setVisibility(View.VISIBLE);
    }

    // Every card starts at the rotation of the seat it is dealt from.
    int finalRotation = CardConstants.rotations[fromSeatIndex];

    int durationMillis = getAppPreferences().getAnimationDelay(800, 200);
    int totalCards = 0;
    int totalOriginal = 0;
    // totalCards counts every original card across hands, which is also the number of entries
    // order ends up with.
    for (int i = 0; i < handLayouts.size(); i++) {
      totalCards += originalCards.get(i).size();
      if (originalCards.get(i).size() > totalOriginal) {
        totalOriginal = originalCards.get(i).size();
      }
    }

    // Maintain sorted order when animating.
    ArrayList<CardPosition> order = new ArrayList<>();
    for (int i = 0; i < handLayouts.size(); i++) {
      HandLayout handLayout = handLayouts.get(i);
      // Indices already matched in this hand, so duplicate cards map to distinct positions.
      HashSet<Integer> used = new HashSet<>();

      for (Card card : originalCards.get(i)) {
        List<Card> cards = handLayout.getCards();
        boolean found = false;
        // Each original card takes the first unused matching position in the newly set cards; a
        // card missing from them throws IllegalStateException.
        for (int j = 0; j < cards.size(); j++) {
          if (used.contains(j)) {
            continue;
          }
          if (cards.get(j).equals(card)) {
            used.add(j);
            order.add(new CardPosition(i, j, handLayout.getNumCards()));
            found = true;
            break;
          }
        }
        if (!found) {
          throw new IllegalStateException();
        }
      }
    }

    // The comparator decides which card leaves first, and so each card's stagger delay.
    Collections.sort(order, new HandIndexComparator());

    double factor = 0.05;
    // Shrinks each card's duration so the last card, starting (totalCards - 1) offsets late,
    // finishes near the full duration. Example: 800 ms and 52 cards give 800 / 3.55 = 225 ms per
    // card and an 11 ms offset, so the last starts at 561 ms and ends near 786 ms.
    double scaledDuration = durationMillis / ((totalCards - 1) * factor + 1.0);
    int offsetMillis = (int) (factor * scaledDuration);

    // Animate the right number of cards, where each card is given an offset time to
    // slightly stagger the movement of the cards into the hands.
    final int finalDurationMillis = (int) scaledDuration;
    // The listener is built with the card count and a callback wrapping onComplete, and every
    // card's animation is given it.
    AnimationListener animationListener =
            new AnimationListener(totalCards, new RunnableCallback(1, onComplete));
    for (int i = 0; i < totalCards; i++) {
      int playerIndex = order.get(i).handIndex;
      int playerCardIndex = order.get(i).cardIndex;
      HandLayout handLayout = handLayouts.get(playerIndex);
      int cardPlayerIndex = handLayout.getDirection();
      int startRotation = CardConstants.rotations[cardPlayerIndex];

      // Animate into the spot specified by the existing layout geometry.
      HandLayout.AnimationHelper strategy = handLayout.createCardLayout(handLayout.getCards());
      CardRect finalBounds = strategy.getScreenBounds(playerCardIndex);

      HandLayout.AnimationHelper animationHelper = handLayout.getAnimationHelper();
      View cardView = animationHelper.getChildView(playerCardIndex);
      CardMoveAnimation animation = new CardMoveAnimation();
      animation.duration = finalDurationMillis;
      // Rotation runs from the source seat's angle to the angle of the receiving hand's direction;
      // bounds run from the shared offscreen start to the card's slot.
      animation.startRotation = finalRotation;
      animation.currentRotation = startRotation;
      animation.startBounds = initialBounds;
      animation.currentBounds = finalBounds;
      // Card i waits i offsets, e.g. i = 9 starts 99 ms late with an 11 ms offset.
      animation.timeOffset = offsetMillis * i;
      animation.destBounds = finalBounds;
      animation.endRotation = startRotation;
      animation.animate(cardView, animationListener);
    }

    // Plays sound option 0 as soon as the animations are started, not when they finish.
    applyActivityOption(0);
  }

  public final void promptPlayerSelection(int playerIndex, ArrayList<Card> cards,
                                          HintRequestCallback hintRequestCallback) {
    // Only playerIndex gets selectable cards and listeners; every other seat has clearSelection
    // called.
    for (int seatIndex = 0; seatIndex < 4; seatIndex++) {
      if (seatIndex == playerIndex) {
        HandLayout handLayout = handLayoutForSeat(playerIndex);
        handLayout.updateSelectable(1, cards);
        handLayout.setOnSelectCardsListener(
                new SelectCardsListener(this, handLayout, hintRequestCallback));
        // Taps on the trick area go to the same hand and hint callback, replacing any earlier
        // trick click listener.
        trickLayout.setOnClickListener(
                new TapTrickClickListener(this, handLayout, hintRequestCallback));
      } else {
        HandLayout handLayout = handLayoutForSeat(seatIndex);
        handLayout.clearSelection();
      }
    }
  }

  public final HandLayout handLayoutForSeat(int playerIndex) {
    // First order the hand layouts according to player index.
    List<HandLayout> handLayoutsPlayerIndexOrdered = getHandLayoutsPlayerIndexOrdered();
    return handLayoutsPlayerIndexOrdered.get(playerIndex);
  }

  public final Seat seatOfPlayer(int playerIndex) {
    HandLayout handLayout = handLayoutForSeat(playerIndex);
    for (Seat seat : Seat.values()) {
      // Matched by identity, so the result is the Seat whose ordinal is that layout's position in
      // the north-to-west list.
      if (handLayouts.get(seat.ordinal()) == handLayout) {
        return seat;
      }
    }
    // Reached only if no Seat ordinal lands on that layout.
    throw new RuntimeException("bad playerIndex: " + playerIndex);
  }

  public final CardRect getTrickSlotBounds(int playerIndex) {
    Seat seat = seatOfPlayer(playerIndex);
    View childView = (View) trickLayout.cardViews.get(seat.ordinal());

    Rect rect = new Rect(0, 0, childView.getWidth(), childView.getHeight());
    // The rect starts in the slot view's own coordinates and is shifted into this table's
    // coordinates.
    offsetDescendantRectToMyCoords(childView, rect);
    return new CardRect(rect.left, rect.top, rect.right, rect.bottom);
  }

  public abstract void setGameInfo(GameState gameState);

  public void setHands(List<List<Card>> fullHands) {
    // Null or empty means four empty hands; otherwise at least four hands are read, indexed by
    // player index rather than screen seat.
    if (fullHands == null || fullHands.size() == 0) {
      fullHands = new ArrayList<>();
      for (int i = 0; i < 4; i++) {
        fullHands.add(new ArrayList<>());
      }
    }

    for (int i = 0; i < 4; i++) {
      List<Card> hand = fullHands.get(i);
      HandLayout handLayout = handLayoutForSeat(i);
      handLayout.setCards(hand);
    }
  }

  public void setKitty(List<Card> kitty) {
    getKittyHandLayout().setCards(kitty);
  }

  public void setTableState(GameState gameState) {
    // Stored first, since the phase checks below read the field and getHandOverDisplayHands
    // depends on it.
    this.gameState = gameState;
    GamePhase phase = gameState.phase;

    GameRules rules = gameState.rules;

    // Clear all prior selections.
    for (HandLayout handLayout : handLayouts) {
      handLayout.clearSelection();
      handLayout.setSelectedCards(new ArrayList<>());
    }

    HandLayout kittyHandLayout = getKittyHandLayout();
    if (kittyHandLayout != null) {
      kittyHandLayout.clearSelection();
      kittyHandLayout.setSelectedCards(new ArrayList<>());
    }

    // Sort type is set on every hand before their cards are replaced below.
    applyDisplaySettings(gameState);

    final boolean showBlankCards;
    {
      // Blank when there is no current hand or the phase is endHandAd or endHandEnd.
      boolean blank = true;
      if (gameState.currentHand != null &&
              phase != GamePhase.endHandAd &&
              phase != GamePhase.endHandEnd) {
        blank = false;
      }
      showBlankCards = blank;
    }

    // Keep the hands as they are at the end of play and while scoring.
    final boolean playFinished;
    {
      GamePhase lastPhase = this.gameState.phase;
      // && binds tighter than ||, so this is true for playEndPlay or any score-kind phase except
      // scoreScore; then hands and kitty keep their cards and only trick, info and scores update.
      playFinished = (lastPhase == GamePhase.playEndPlay ||
              lastPhase.main == GamePhase.PhaseKind.score &&
                      lastPhase != GamePhase.scoreScore);
    }

    if (!playFinished) {
      boolean showAllHands = getAppPreferences().isShowAllHands();

      boolean isHandOver = (phase == GamePhase.endHandStart);
      List<List<Card>> fullHands;
      if (showBlankCards) {
        // Use empty hands for all four seats.
        CardGrid blankHands = new CardGrid(4);
        // Padded from an empty four-hand grid with the show flag true.
        fullHands = GameState.padAllHands(blankHands, blankHands, true);
      } else {
        if (isHandOver) {
          fullHands = getHandOverDisplayHands();
        } else {
          // During play, dealt and current cards are padded, with showAllHands as the show flag.
          fullHands = GameState.padAllHands(
                  gameState.dealtCards.hands, gameState.currentCards.hands, showAllHands);
        }
      }
      setHands(fullHands);

      if (getKittyHandLayout() != null) {
        boolean showKitty = false;

        // The kitty stays hidden during the listed phase kinds and when the rules have no kitty.
        if (!showBlankCards && rules.getKittySize() > 0) {
          if (phase.main != GamePhase.PhaseKind.bidChoice &&
                  phase.main != GamePhase.PhaseKind.discard &&
                  phase.main != GamePhase.PhaseKind.stockDiscard &&
                  phase.main != GamePhase.PhaseKind.pass &&
                  phase.main != GamePhase.PhaseKind.meld &&
                  phase.main != GamePhase.PhaseKind.surrender &&
                  phase.main != GamePhase.PhaseKind.shoot &&
                  phase.main != GamePhase.PhaseKind.play) {
            showKitty = true;
          }
        }

        List<Card> kitty;
        if (showKitty) {
          // At endHandStart the finished hand's kitty is used for both arguments with the flag
          // true, matching the hand display above.
          if (isHandOver) {
            CardList cardList = gameState.currentHand.kitty;
            kitty = GameState.padHandToSize(cardList, cardList, true);
          } else {
            kitty =
                    GameState.padHandToSize(gameState.dealtCards.kitty, gameState.currentCards.kitty, showAllHands);
          }
        } else {
          // A hidden kitty gets an empty list, replacing any cards shown before.
          kitty = Collections.emptyList();
        }
        setKitty(kitty);
      }
    }

    // Only in the two trick phases; the leader becomes the seat offset and the trick cards are
    // copied.
    boolean showCurrentTrick = (phase == GamePhase.playPlayTrick ||
            phase == GamePhase.playEndTrick);
    if (showCurrentTrick) {
      TrickResult trick = gameState.getLastTrick();
      trickLayout.setCounterClockwise(false);
      setTrickCards(trick.getLeader(), trick.copyCards(), true);
    } else {
      // Otherwise the trick shows nothing, with offset 1 and no to-play marker.
      setTrickCards(1, null, false);
    }

    // Subclass hooks run last, after the table views are updated.
    setGameInfo(gameState);
    setTotalScores(gameState);
  }

  public abstract void setTotalScores(GameState gameState);

  public void setTrickOnClickListener(OnClickListener listener) {
    trickLayout.setOnClickListener(listener);
  }

  public final void setupSortOrderOfHands(Strain trump) {
    // Null trump sorts as no-trump.
    if (trump == null) {
      trump = Strain.NOTRUMP;
    }
    AppPreferences prefs = getAppPreferences();
    HandSorter.RankSortType sortBy = prefs.getRankSortType();
    HandSorter.SuitSortType order = prefs.getSuitSortType();
    HandSorter.TrumpLocationType trumpOrder = prefs.getTrumpLocationType();
    Strain firstSuit = Strain.CLUBS;
    // Read straight from the shared preferences under this key, defaulting to false.
    boolean alt = prefs.prefs.getBoolean("handSortingAlternateRedAndBlackSuits", false);
    HandSorter.HandSortType sortType =
            new HandSorter.HandSortType(sortBy, order, trumpOrder, trump, alt);
    // Every hand, and the kitty if present, gets the same sort type instance.
    for (HandLayout handLayout : handLayouts) {
      handLayout.setHandSortType(sortType);
    }
    if (getKittyHandLayout() != null) {
      getKittyHandLayout().setHandSortType(sortType);
    }
  }

  public void setupSortOrderOfHands(GameState gameState) {
    BaseSeatState bid = gameState.bid;
    // With no bid, hands sort as no-trump.
    setupSortOrderOfHands(bid == null ? Strain.NOTRUMP : bid.trumpSuit);
  }

  public final void applyActivityOption(int option) {
    // Find the activity that hosts this view, if any.
    Context context = getContext();
    Activity activity = null;
    // Unwraps ContextWrapper layers until an Activity is found; if none is, playSound receives
    // null.
    while (context instanceof ContextWrapper) {
      if (context instanceof Activity) {
        activity = (Activity) context;
        break;
      }
      context = ((ContextWrapper) context).getBaseContext();
    }
    CardConstants.playSound(activity, option);
  }

  public final void setTrickCards(int firstIndex, List<Card> trickCards, boolean showToPlay) {
    trickLayout.seatOffset = firstIndex;
    // Copied, so later changes to the caller's list do not reach the trick view; null means an
    // empty trick.
    trickLayout.cards = trickCards == null ? new ArrayList<>() : new ArrayList<>(trickCards);
    trickLayout.showToPlay = showToPlay;
    trickLayout.refreshCards();
  }

  public final void setBidViewVisible(int seatIndex, boolean visible) {
    // seatIndex is a player index; bidViewIds are in layout order (north, east, south, west), so
    // the view is the one beside that player's hand. INVISIBLE keeps the view's space so
    // neighbors do not shift.
    View bidView = findViewById(bidViewIds[seatOfPlayer(seatIndex).ordinal()]);
    bidView.setVisibility(visible ? VISIBLE : INVISIBLE);
  }

  public void applyDisplaySettings(GameState gameState) {
    // Hand display type goes only to the south layout, which holds the local player's cards.
    handLayouts.get(Seat.SOUTH.ordinal()).setHandDisplayType(
            getAppPreferences().getHandDisplay());

    for (HandLayout handLayout : handLayouts) {
      AppPreferences appPreferences = getAppPreferences();
      // Dimming is on only when the stored highlight preference equals YES.
      handLayout.setDimUnselectableCardsDuringSelection(
              appPreferences.getEnumPreference("highlightPlayableCards",
                      AppPreferences.defaultHighlightPlayableCards, AppPreferences.HighlightPlayableType::valueOf)
                      == AppPreferences.HighlightPlayableType.YES);
    }

    // Sort order is applied last, from the state's bid trump.
    setupSortOrderOfHands(gameState);
  }
}
