/*
 * Models one auction call as an int amount, with -1 meaning pass, and reads and writes it as
 * decimal text. Equality and hash use only the amount, so new BidAction(-1) equals PASS, and
 * parseList builds new objects rather than reusing PASS.
 */
package bridge.bid;

import bridge.cards.Bid;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A bid: its amount in points (250), or PASS, whose amount is -1. Text form: the amount as a
 * decimal integer, "-1" for pass; a list is the bids separated by single spaces.
 */
public final class BidAction implements Bid, Serializable {

  public static final BidAction PASS = new BidAction(-1);

  public final int amount;

  public BidAction(int amount) {
    this.amount = amount;
  }

  public BidAction(String str) {
    // Surrounding spaces are dropped; any other text that is not a number throws
    // NumberFormatException.
    this(Integer.parseInt(str.trim()));
  }

  /** "" gives an empty list; brackets and commas (a List's toString) are skipped. */
  public static ArrayList<BidAction> parseList(String str) {
    ArrayList<BidAction> bids = new ArrayList<>();
    for (String token : str.split("[\\[\\], ]+")) {
      if (!token.isEmpty()) {
        bids.add(new BidAction(token));
      }
    }
    return bids;
  }

  @Override
  public boolean equals(Object o) {
    return this == o || (o instanceof BidAction && amount == ((BidAction) o).amount);
  }

  @Override
  public int hashCode() {
    return amount;
  }

  @Override
  public String toString() {
    return Integer.toString(amount);
  }
}
