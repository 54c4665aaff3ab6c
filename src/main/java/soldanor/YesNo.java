/*
 * A yes or no contract answer with a one-letter text form.
 */
package soldanor;

/**
 * A yes or no answer recorded in a contract. Text form: "y" or "n".
 */
public enum YesNo {
  YES, NO;

  /** "" gives null. */
  public static YesNo fromString(String str) {
    // Any non-empty text other than "y", not only "n", reads as NO.
    return str.isEmpty() ? null : (str.equals("y") ? YES : NO);
  }

  @Override
  public String toString() {
    return this == YES ? "y" : "n";
  }
}
