package bridge.cards;

/**
 * Marks a choice made for the round, such as the trump suit (SuitHolder).
 */
public interface RoundContext {
}
