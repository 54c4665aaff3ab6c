/*
 * Gathers app-wide card settings in one shared instance plus static tables, and converts lists of
 * CardList to and from '/'-joined text. formatCardLists and parseCardLists are the pair CardGrid
 * uses for its text form. numCardsOfSameRankInDeck is the one changeable setting, and
 * Card.isAllTheSameCard reads it.
 */
package bridge.cards;

import android.app.Activity;

import com.briteren.android.cards.BaseSignInActivity;
import com.briteren.android.soldanor.R;
import com.google.common.collect.ImmutableMap;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Shared card settings and the text form of lists of card lists: each list's text (see
 * CardList), joined by '/'.
 */
public final class CardConstants {

  /**
   * Made once when the class loads; getInstance always returns this object.
   */
  private static final CardConstants INSTANCE = new CardConstants();

  /** An empty list; callers read it and must not change it. */
  public static final CardList EMPTY = new CardList();

  /** The display name resource of each suit. */
  public static final Map<CardSuit, Integer> SUIT_NAMES = ImmutableMap.of(
      CardSuit.CLUBS, R.string.generic_clubs,
      CardSuit.DIAMONDS, R.string.generic_diamonds,
      CardSuit.HEARTS, R.string.generic_hearts,
      CardSuit.SPADES, R.string.generic_spades);

  /**
   * Rotation in degrees of a card as seen in the hand of each seat (north, east, south, west), for
   * the move animations: the negative of the turn CardView gives the card's image.
   */
  public static final int[] rotations = {180, 90, 0, -90};

  /** The seat index of each direction name of the layouts' direction attributes. */
  public static final Map<String, Integer> directionsByName = ImmutableMap.of(
      "north", 0, "east", 1, "south", 2, "west", 3);

  /**
   * Copies of each face in the deck: 2 for a single deck, 4 for a double deck. The engine wrapper
   * sets it from the rules it reads.
   */
  public int numCardsOfSameRankInDeck = 2;

  public static CardConstants getInstance() {
    return INSTANCE;
  }

  /**
   * Plays sound number sound of SoundPlayer.SOUND_IDS (0 shuffle, 1 pass cards, 2 play card,
   * 3 take trick, 4 win) through the activity's sound player, if the activity has one.
   */
  public static void playSound(Activity activity, int sound) {
    // Any other kind of activity gets no sound and no error.
    if (activity instanceof BaseSignInActivity) {
      ((BaseSignInActivity) activity).soundPlayer.play(sound);
    }
  }

  public static String formatCardLists(List<CardList> lists) {
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < lists.size(); i++) {
      if (i > 0) {
        sb.append('/');
      }
      // Each list writes itself through CardList.toString, so the lists "AS TH" and "9C" become
      // "AS TH/9C".
      sb.append(lists.get(i));
    }
    return sb.toString();
  }

  /** "" gives no lists; "a//b" gives three, the middle one empty. */
  public static List<CardList> parseCardLists(String str) {
    ArrayList<CardList> lists = new ArrayList<>();
    if (!str.isEmpty()) {
      // The -1 limit keeps trailing empty parts: "AS/" gives two lists, the second one empty.
      // Because "" gives no lists, a single empty list formats as "" and reads back as no lists at
      // all.
      for (String part : str.split("/", -1)) {
        lists.add(new CardList(part));
      }
    }
    return lists;
  }

  /** Reads "AS TH" or "[AS, TH]". */
  public static CardList parseCardList(String str) {
    // Same as new CardList(str); a bad token throws IllegalArgumentException from Card.get.
    return new CardList(str);
  }
}
