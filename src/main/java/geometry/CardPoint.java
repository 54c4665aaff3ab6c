/*
 * An immutable integer point, compared by value.
 */
package geometry;

/**
 * A point in pixels.
 */
public final class CardPoint {

    public final int x;
    public final int y;

    public CardPoint(int x, int y) {
        this.x = x;
        this.y = y;
    }

    /**
     * The offset from other to this point.
     */
    public CardPoint minus(CardPoint other) {
        // Subtracts each coordinate: (10, 5) minus (4, 8) gives (6, -3).
        return new CardPoint(x - other.x, y - other.y);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CardPoint && ((CardPoint) o).x == x && ((CardPoint) o).y == y;
    }

    @Override
    public int hashCode() {
        // Mixes the coordinates with factor 31, so equal points always share a hash; (1, 0) and
        // (0, 31) both give 31.
        return x * 31 + y;
    }

    @Override
    public String toString() {
        return "(" + x + ", " + y + ")";
    }
}
