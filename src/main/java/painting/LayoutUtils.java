/*
 * Static helpers for placing the board: fitScale gives one scale for both axes, which keeps the
 * aspect ratio, and center then writes the offset for the scaled size. A size larger than the
 * container gets a negative offset.
 */
package painting;

/**
 * Fitting and centring of the board on the screen.
 */
public class LayoutUtils {

    private LayoutUtils() {
    }

    /**
     * The largest scale at which size still fits inside max on both axes. A 1000×1000 image in a
     * 900×1600 box gives 0.9.
     */
    public static float fitScale(Vector2 size, Vector2 max) {
        // This is float division, so a zero size on one axis with a positive max gives Infinity
        // there, and min takes the other axis.
        return Math.min(max.x / size.x, max.y / size.y);
    }

    /**
     * Writes into outOffset the top-left corner that centres size inside container.
     */
    public static void center(Vector2 size, Vector2 container, Vector2 outOffset) {
        outOffset.x = (container.x - size.x) / 2f;
        outOffset.y = (container.y - size.y) / 2f;
    }
}
