/*
 * Wraps one CardSuit so it can serve as a RoundContext, with equality, hash code and text all
 * taken from that suit.
 */
package bridge.cards;

/**
 * Holder class for {@link CardSuit}, usable as a {@link RoundContext}.
 */
public final class SuitHolder implements RoundContext {

  public final CardSuit suit;

  public SuitHolder(CardSuit suit) {
    this.suit = suit;
  }

  @Override
  public final boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    // Requires the exact same class; two holders are equal when they hold the same suit constant.
    if (o == null || this.getClass() != o.getClass()) {
      return false;
    }

    SuitHolder that = (SuitHolder) o;

    if (this.suit != that.suit) {
      return false;
    }
    return true;
  }

  @Override
  public final int hashCode() {
    return suit.hashCode();
  }

  @Override
  public final String toString() {
    return suit.toString();
  }
}
