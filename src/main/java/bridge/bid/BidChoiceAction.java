/*
 * Holds a hand's contract and its outcome, and converts them to and from the seven-field text
 * form. The constructor and toString are inverses: every field the constructor leaves null for
 * empty text is written back as an empty field.
 */
package bridge.bid;

import app.game.state.BaseSeatState;
import app.game.state.StringCodec;
import bridge.MarriageRule;
import bridge.cards.Seat;
import bridge.cards.Strain;
import soldanor.YesNo;

import java.io.Serializable;
import java.util.List;

/**
 * The contract of a hand: the declarer (seat), the winning bid, the trump suit once named, and
 * what came of it. Text form, seven ',' fields:
 * "declarer,bidPoints,trump,shoot,result,meld,made", e.g. "2,250,H,n,,120 40,y":
 * declarer 0-3; bidPoints an int; trump C, D, H, S or "" (not named yet); shoot y, n or "";
 * result "" (played), "s" (surrender) or "fnm" (forced, no marriage in trump); meld the meld
 * points "NS EW" or "" (not known yet); made y, n or "".
 */
public final class BidChoiceAction extends BaseSeatState implements Serializable {

  public final int bidPoints;
  public final YesNo shoot;
  public final MarriageRule marriageRule;
  public final List<Integer> meldPoints;
  public final YesNo made;

  public BidChoiceAction(String str) {
    // The -1 limit keeps trailing empty fields, so "2,250,,,,," still yields seven parts; text
    // with fewer than seven parts throws an index exception below.
    String[] parts = str.split(",", -1);
    // declarer and trumpSuit are assigned here but declared in BaseSeatState; Seat.get throws for
    // an index outside 0-3.
    declarer = Seat.get(Integer.parseInt(parts[0]));
    bidPoints = Integer.parseInt(parts[1]);
    trumpSuit = parts[2].isEmpty() ? null : Strain.fromString(parts[2]);
    shoot = YesNo.fromString(parts[3]);
    marriageRule = MarriageRule.fromString(parts[4]);
    meldPoints = parts[5].isEmpty() ? null : StringCodec.parseIntList(parts[5]);
    made = YesNo.fromString(parts[6]);
  }

  @Override
  public String toString() {
    return declarer.ordinal() + "," + bidPoints + "," + (trumpSuit == null ? "" : trumpSuit)
        + "," + (shoot == null ? "" : shoot) + "," + (marriageRule == null ? "" : marriageRule)
        + "," + (meldPoints == null ? "" : StringCodec.join(meldPoints)) + ","
        + (made == null ? "" : made);
  }
}
