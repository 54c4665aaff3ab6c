/*
 * An immutable pixel width and height, compared by value and printed as width x height, for
 * example 80x120.
 */
package geometry;

/**
 * Width and height of a card on screen, in pixels.
 */
public final class CardSize {

    public final int width;
    public final int height;

    public CardSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CardSize && ((CardSize) o).width == width && ((CardSize) o).height == height;
    }

    @Override
    public int hashCode() {
        // Uses the same factor-31 mixing as CardPoint, so equal sizes always share a hash.
        return width * 31 + height;
    }

    @Override
    public String toString() {
        return width + "x" + height;
    }
}
