/*
 * A mutable set of hand layout settings, filled one field at a time; no value is checked here.
 */
package placement;

import bridge.cards.Seat;

import geometry.CardSize;

/**
 * The settings a hand is laid out with; HandLayout turns them into a CardLayoutStrategy.
 */
public final class CardLayoutParams {

    public enum RowMode {
        /**
         * Keeps every hand in a single row, whatever its card count.
         */
        ONE_ROW_ALWAYS,
        TWO_ROWS_WHEN_NEEDED
    }

    public RowMode rowMode;
    /**
     * Largest step between neighbouring cards, as a fraction of the card width.
     */
    public float maxSpacing;
    /**
     * How much of the back row shows above the front row, as a fraction of the card height; null
     * for a single row.
     */
    public Float rowOverlap;
    /**
     * The seat whose hand is laid out, which sets the hand's orientation.
     */
    public Seat seat;
    /**
     * The pixel size of the hand view the cards must fit in.
     */
    public CardSize layoutSize;
    /**
     * Card width divided by card height.
     */
    public float cardScale;
    /**
     * How far a selected card is raised towards the table, as a fraction of the card height.
     */
    public float spacingFraction;
}
