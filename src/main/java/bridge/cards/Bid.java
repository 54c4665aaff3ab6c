package bridge.cards;

/**
 * A call in the auction; BidAction is the implementation.
 */
public interface Bid {
}
