/*
 * An immutable pixel rectangle, built from four edges or from a top-left corner and a CardSize.
 * Width and height are worked out once, in the constructor.
 */
package geometry;

/**
 * The bounds of a card in pixels: right and bottom are exclusive, as in android.graphics.Rect.
 */
public final class CardRect {

    public final int left;
    public final int top;
    public final int right;
    public final int bottom;
    public final int width;
    public final int height;

    public CardRect(int left, int top, CardSize size) {
        // A size of 80x120 at (10, 20) gives right 90 and bottom 140.
        this(left, top, left + size.width, top + size.height);
    }

    public CardRect(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        // Nothing is checked here, so a right edge left of the left edge gives a negative width.
        this.width = right - left;
        this.height = bottom - top;
    }

    /**
     * The top-left corner.
     */
    public CardPoint origin() {
        return new CardPoint(left, top);
    }

    public CardPoint center() {
        // Integer division rounds toward zero, so a rectangle from 0 to 5 has its centre at 2.
        return new CardPoint((left + right) / 2, (top + bottom) / 2);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof CardRect)) {
            return false;
        }
        CardRect r = (CardRect) o;
        // Width and height are left out because they follow from the four edges.
        return r.left == left && r.top == top && r.right == right && r.bottom == bottom;
    }

    @Override
    public int hashCode() {
        return ((left * 31 + top) * 31 + right) * 31 + bottom;
    }

    @Override
    public String toString() {
        return "[" + left + "," + top + "][" + right + "," + bottom + "]";
    }
}
