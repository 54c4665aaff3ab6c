/*
 * Turns engine text into game objects; here, a trump choice from one suit letter.
 */
package bridge;

import bridge.cards.CardSuit;
import bridge.cards.SuitHolder;

/**
 * Makes the game's objects from the engine's text.
 */
public final class GameEngine {

  /**
   * The trump choice for a suit letter (C, D, H, S).
   */
  public SuitHolder parseBidChoice(String str) {
    // Whitespace around the letter is trimmed first, so " H " is read as H. A string that names no
    // suit throws IllegalArgumentException quoting the untrimmed text.
    CardSuit suit = CardSuit.fromString(str.trim());
    if (suit == null) {
      throw new IllegalArgumentException("bad suit: " + str);
    }
    return new SuitHolder(suit);
  }

}
