/*
 * Maps each way a hand can end without play to a short text code. toString writes the code and
 * fromString reads it back, with "" standing for a hand that was played out.
 */
package bridge;

/**
 * How a hand ended without being played out; a contract played normally has none (null).
 * SURRENDER: the bidder gave the hand up after meld. FORCED_NO_MARRIAGE: the bidder held no
 * marriage in trump where the rules ask for one, so the hand ended before meld. Text form: "s",
 * "fnm".
 */
public enum MarriageRule {
  SURRENDER("s"),
  FORCED_NO_MARRIAGE("fnm");

  private final String code;

  MarriageRule(String code) {
    this.code = code;
  }

  /** Both results end the hand without play. */
  public boolean isSurrender() {
    return true;
  }

  /** "" gives null. */
  public static MarriageRule fromString(String str) {
    for (MarriageRule rule : values()) {
      if (rule.code.equals(str)) {
        return rule;
      }
    }
    // No code is empty, so "" never matches in the loop and reaches this test. A null str also
    // gets through the loop and throws NullPointerException here.
    if (str.isEmpty()) {
      return null;
    }
    throw new IllegalArgumentException("bad result: " + str);
  }

  @Override
  public String toString() {
    return code;
  }
}
