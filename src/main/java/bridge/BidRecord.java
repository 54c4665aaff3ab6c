/*
 * Parses one finished hand's '#'-separated text into typed fields at construction, and serves the
 * per-team score list as its indices. Each field is parsed by StringCodec, BidChoiceAction or
 * Trick, so their rules for empty text decide what a missing field becomes.
 */
package bridge;

import app.game.state.HandSnapshot;
import app.game.state.IndexSource;
import app.game.state.StringCodec;
import bridge.bid.BidChoiceAction;
import bridge.cards.Trick;
import bridge.cards.TrickResult;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The record of one finished hand. Text form, eight '#' fields:
 * "contract#trickPoints#scores#dealt#afterKitty#afterPassing#bonus#playLog":
 * contract is a BidChoiceAction; trickPoints and scores are "NS EW" int lists (the trick points
 * taken and the hand's score per team); dealt, afterKitty and afterPassing are HandSnapshots (the
 * hands and kitty as dealt, after the kitty was taken, after passing; "" when the hand did not
 * reach that point); bonus is the seat that claimed, "" for none; playLog is the hand's tricks as
 * Trick.tricksFromString reads them.
 */
public final class BidRecord implements IndexSource, Serializable {

  public final BidChoiceAction contract;
  public final List<Integer> trickPoints;
  public final List<Integer> scores;
  public final HandSnapshot dealt;
  public final HandSnapshot afterKitty;
  public final HandSnapshot afterPassing;
  public final Integer bonus;
  public final ArrayList<TrickResult> playLog;

  public BidRecord(String str) {
    // The -1 limit keeps trailing empty fields. "a#b#c#d#e#f##" splits into eight parts with
    // parts[6] and parts[7] both "", whereas a plain split would drop them and parts[7] would
    // throw. Text with fewer than eight fields throws ArrayIndexOutOfBoundsException.
    String[] parts = str.split("#", -1);
    contract = new BidChoiceAction(parts[0]);
    trickPoints = StringCodec.parseIntList(parts[1]);
    scores = StringCodec.parseIntList(parts[2]);
    dealt = StringCodec.parseHand(parts[3]);
    afterKitty = StringCodec.parseHand(parts[4]);
    afterPassing = StringCodec.parseHand(parts[5]);
    bonus = StringCodec.parseNullableInt(parts[6]);
    playLog = Trick.tricksFromString(parts[7]);
  }

  /** The hand's score per team. */
  @Override
  public List<Integer> getIndices() {
    // Returns the list itself, not a copy.
    return scores;
  }
}
