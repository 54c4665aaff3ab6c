/*
 * Renders cards and trick cells as short text, with suit labels taken from a caller-supplied array
 * indexed by suit index. formatCell builds each seat's cell from formatCard and adds the leader
 * and winner marks, and formatCard sends jokers to formatJoker.
 */
package app.game.state;

import bridge.cards.Card;
import bridge.cards.CardSuit;
import bridge.cards.Rank;
import bridge.cards.TrickResult;

public class CardFormatter {

  public final String[] suitNames;

  public CardFormatter(String[] suitNames) {
    this.suitNames = suitNames;
  }

  // Formats one seat's cell of a trick: leader marked with '>', winner with '*'.
  public final String formatCell(TrickResult trick, int seat) {
    Card card = trick == null ? null : trick.getCardAtSeat(seat);
    String text;
    if (card == null) {
      text = "-";
    } else {
      trick.getStrain();
      text = formatCard(card);
    }

    String display = " ";
    if (trick != null && seat == trick.getLeader()) {
      display = ">";
      // A leader seat with no card yet shows '>' as its text rather than as a prefix.
      if (card == null) {
        display = " ";
        text = ">";
      }
    }
    String marker = " ";
    if (trick != null && trick.isFinished() && seat == trick.getWinnerOffset()) {
      marker = "*";
    }

    // Padding gives a five-character cell for text of one to three characters: length 2 gets one
    // leading space (2+2+1), length 1 a leading and a trailing space (2+1+2), and length 3 none
    // (1+3+1).
    if (text.length() == 2) {
      display = " " + display;
    } else if (text.length() == 1) {
      marker = marker + " ";
      display = " " + display;
    }

    return display + text + marker;
  }

  public String formatCard(Card card) {
    String text;
    // Jokers are found either by the JOKERS suit, where rank TWO means big, or by any rank above
    // ACE, where RANK_THIRTEEN means big.
    if (card.getSuit() == CardSuit.JOKERS) {
      text = formatJoker(card.getRank() == Rank.TWO);
    } else {
      Rank rank = card.getRank();
      if (rank.isGreaterThan(Rank.ACE)) {
        text = formatJoker(rank == Rank.RANK_THIRTEEN);
      } else {
        String defaultSuit = suitNames[card.getSuitIndex()];
        text = card.getRank().toPrettyString() + defaultSuit;
      }
    }
    return text;
  }

  public final String formatJoker(boolean big) {
    int index = CardSuit.JOKERS.getIndex();
    String suitName = suitNames[index];
    return (big ? "B" : "R") + suitName;
  }
}
