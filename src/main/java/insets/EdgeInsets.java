/*
 * Immutable edge insets (left, top, right, bottom) that convert to and from
 * android.graphics.Insets. The factory method of returns the shared ZERO object when all sides are
 * zero, and both union and fromPlatform build their results through it. The public constructor
 * always creates a new object. Because equals compares the values, a new all-zero object still
 * equals ZERO.
 */
package insets;

import android.graphics.Insets;

public final class EdgeInsets {
    public static final EdgeInsets ZERO = new EdgeInsets(0, 0, 0, 0);

    public final int top;
    public final int right;
    public final int bottom;
    public final int left;

    /**
     * The arguments run left, top, right, bottom, the same order as of and Insets.of.
     */
    public EdgeInsets(int left, int top, int right, int bottom) {
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        this.left = left;
    }

    /**
     * Takes the larger value on each side, so (10,0,0,5) and (4,8,0,0) give (10,8,0,5).
     */
    public static EdgeInsets union(EdgeInsets i1, EdgeInsets i2) {
        int left = Math.max(i1.left, i2.left);
        int top = Math.max(i1.top, i2.top);
        int right = Math.max(i1.right, i2.right);
        int bottom = Math.max(i1.bottom, i2.bottom);
        return of(left, top, right, bottom);
    }

    public static EdgeInsets of(int left, int top, int right, int bottom) {
        if (left == 0 && top == 0 && right == 0 && bottom == 0) return ZERO;
        return new EdgeInsets(left, top, right, bottom);
    }

    public static EdgeInsets fromPlatform(Insets insets) {
        int left = insets.left;
        int top = insets.top;
        int right = insets.right;
        int bottom = insets.bottom;
        return of(left, top, right, bottom);
    }

    public Insets toPlatform() {
        return PlatformHelper.of(left, top, right, bottom);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        EdgeInsets that = (EdgeInsets) o;

        if (bottom != that.bottom) return false;
        if (left != that.left) return false;
        if (right != that.right) return false;
        return top == that.top;
    }

    @Override
    public int hashCode() {
        // Combines the sides in the order left, top, right, bottom with multiplier 31, so
        // (1,2,3,4) hashes to 31810.
        int result = left;
        result = 31 * result + top;
        result = 31 * result + right;
        result = 31 * result + bottom;
        return result;
    }

    @Override
    public String toString() {
        return "Insets{" + "left=" + left + ", top=" + top + ", right=" + right + ", bottom=" + bottom + '}';
    }

    /**
     * Holds the call to the platform Insets factory, which toPlatform uses.
     */
    public static final class PlatformHelper {
        public static Insets of(int left, int top, int right, int bottom) {
            return Insets.of(left, top, right, bottom);
        }
    }
}
