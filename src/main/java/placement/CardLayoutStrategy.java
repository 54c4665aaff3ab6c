/*
 * Defines how a hand is turned into card bounds, and gives one implementation that sizes the cards
 * to fit the hand view. computeLayout works out a card height for one row and for two rows. It
 * compares how much of the least visible corner index each would show and keeps the better one.
 * Each card is then placed along its row, with the row centred and its cards an equal step apart.
 * toViewBounds maps those positions into the view for the seat, giving both resting and raised
 * bounds.
 */
package placement;

import java.util.ArrayList;
import java.util.List;

import bridge.cards.Card;
import bridge.cards.Seat;

import geometry.CardRect;
import geometry.CardSize;

/**
 * Places the cards of a hand inside the hand view.
 */
public interface CardLayoutStrategy {

    /**
     * The returned bounds follow the order of the list given.
     */
    CardBoundsProvider computeLayout(List<Card> cards);

    /**
     * Lays a hand out in one row, or in two overlapping rows when that shows more of each card's
     * corner index. Cards run left to right as their owner sees them, and the side facing the
     * table centre is left free for the raise of selected cards.
     */
    final class CardLayoutConfig implements CardLayoutStrategy {

        /**
         * Share of a card's width and height taken by its corner index.
         */
        public static final float INDEX_FRACTION = 0.3f;

        public final Seat seat;
        public final CardSize layoutSize;
        /**
         * Card width divided by card height.
         */
        public final float scale;
        /**
         * Raise of a selected card as a fraction of the card height; the same space is kept free
         * beside every resting card.
         */
        public final float spacingFraction;
        public final float maxSpacing;
        /**
         * Share of a card height by which the second row is shifted from the first.
         */
        public final float rowOverlap;

        public CardLayoutConfig(Seat seat, CardSize layoutSize, float scale, float spacingFraction,
                                float maxSpacing, float rowOverlap) {
            this.seat = seat;
            this.layoutSize = layoutSize;
            this.scale = scale;
            this.spacingFraction = spacingFraction;
            this.maxSpacing = maxSpacing;
            this.rowOverlap = rowOverlap;
        }

        public final boolean isSideways() {
            // East and west hands are laid sideways, so their length runs down the view.
            return seat == Seat.EAST || seat == Seat.WEST;
        }

        /**
         * Length of the hand along its cards, and its depth across them.
         */
        public final int alongLength() {
            return isSideways() ? layoutSize.height : layoutSize.width;
        }

        public final int acrossLength() {
            // Across is the other dimension of the view: its width for east and west.
            return isSideways() ? layoutSize.width : layoutSize.height;
        }

        /**
         * Card height for a depth holding the raise and the given share of a card height taken by
         * the rows, made smaller if a card would be longer than the hand.
         */
        public final float cardHeight(float rowsHeight) {
            // A depth of 200 with spacingFraction 0.25 and one row gives 200 / 1.25 = 160. That
            // height is cut if a card would be longer than the hand, and it never drops below 1.
            float h = acrossLength() / (rowsHeight + spacingFraction);
            return Math.max(1f, Math.min(h, alongLength() / scale));
        }

        public final float step(float cardHeight, int count) {
            // w is the card width for this height.
            float w = cardHeight * scale;
            // One card, or none, needs no step.
            if (count < 2) {
                return 0f;
            }
            // The free length is shared among the gaps, capped at maxSpacing of a card width and
            // never negative. Length 400, width 112, 10 cards and maxSpacing 0.5 give min(56, 288
            // / 9) = 32.
            return Math.max(0f, Math.min(maxSpacing * w, (alongLength() - w) / (count - 1)));
        }

        /**
         * Visible part of the least visible corner index.
         */
        public final float indexVisibility(float cardHeight, int count, float shownHeight) {
            float w = cardHeight * scale;
            // A single card shows its whole width; otherwise only the step shows before the next
            // card covers the rest.
            float shownWidth = count < 2 ? w : step(cardHeight, count);
            // The visible index area is width times height, each capped at INDEX_FRACTION of the
            // card, so a step wider than the index adds nothing.
            return Math.min(shownWidth, INDEX_FRACTION * w)
                    * Math.min(shownHeight, INDEX_FRACTION * cardHeight);
        }

        @Override
        public CardBoundsProvider computeLayout(List<Card> cards) {
            int n = cards.size();
            // h1 fills the depth with one row; h2 also leaves room for the second row's shift.
            float h1 = cardHeight(1f);
            float h2 = cardHeight(1f + rowOverlap);
            // The first row takes the larger half of an odd count: 13 cards split into 7 and 6.
            int backRow = (n + 1) / 2;
            // Two rows are used only when the smaller cards still show more index than one row
            // does; for the second row, only rowOverlap of the card height counts as shown.
            boolean twoRows = n > 1
                    && indexVisibility(h2, backRow, rowOverlap * h2) > indexVisibility(h1, n, h1);
            float h = twoRows ? h2 : h1;
            // Sizes are rounded once, so every card in the layout gets the same pixel size.
            int cardHeight = Math.round(h);
            int cardWidth = Math.round(h * scale);
            int raise = Math.round(spacingFraction * h);
            // Pixel shift of the second row from the first, across the hand.
            int offset = Math.round(rowOverlap * h);

            ArrayList<CardRect> bounds = new ArrayList<>();
            ArrayList<CardRect> selectedBounds = new ArrayList<>();
            for (int i = 0; i < n; i++) {
                // Cards beyond the first row's count go to the second row, in the same order.
                int row = twoRows && i >= backRow ? 1 : 0;
                int index = row == 0 ? i : i - backRow;
                // Each row is spaced and centred on its own card count.
                int count = twoRows ? (row == 0 ? backRow : n - backRow) : n;
                float step = step(h, count);
                // Splits the free length evenly between both ends, then moves each card one step
                // further. Length 400, width 112, step 32 and 10 cards leave (400 - 400) / 2 = 0,
                // so card 3 sits at 96.
                int along = Math.round((alongLength() - (cardWidth + step * (count - 1))) / 2 + step * index);
                // Each resting card starts raise away from the side facing the table, which leaves
                // room for its selected position; the second row is pushed further out by offset.
                int across = raise + row * offset;
                bounds.add(toViewBounds(along, across, cardWidth, cardHeight));
                // The selected card is the same card moved by raise toward the side facing the
                // table.
                selectedBounds.add(toViewBounds(along, across - raise, cardWidth, cardHeight));
            }
            return new CardBoundsProvider(new ArrayList<>(cards), bounds, selectedBounds,
                    isSideways() ? new CardSize(cardHeight, cardWidth) : new CardSize(cardWidth, cardHeight));
        }

        /**
         * Turns a position along the hand (from its owner's left) and across it (from the side
         * facing the table centre) into the bounds of an upright or sideways card in the view.
         */
        public final CardRect toViewBounds(int along, int across, int cardWidth, int cardHeight) {
            int l = alongLength();
            int t = acrossLength();
            switch (seat) {
                case NORTH:
                    // North is upside down in the view: both coordinates count from the far edges,
                    // so its owner's left is the view's right.
                    return new CardRect(l - along - cardWidth, t - across - cardHeight,
                            new CardSize(cardWidth, cardHeight));
                case EAST:
                    // East runs from bottom to top, with the side facing the table at the view's
                    // left, and the card turned so its size is swapped.
                    return new CardRect(across, l - along - cardWidth,
                            new CardSize(cardHeight, cardWidth));
                case WEST:
                    // West runs from top to bottom and counts across from the view's right edge,
                    // which faces the table.
                    return new CardRect(t - across - cardHeight, along,
                            new CardSize(cardHeight, cardWidth));
                default:
                    // South uses the view's own frame: along runs to the right, and across runs
                    // down from the top, which faces the table.
                    return new CardRect(along, across, new CardSize(cardWidth, cardHeight));
            }
        }
    }
}
