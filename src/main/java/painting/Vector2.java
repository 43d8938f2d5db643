/*
 * A mutable float pair whose public fields let callers such as LayoutUtils.center write results
 * into an existing instance.
 */
package painting;

/**
 * A mutable pair of floats, used by GameView for sizes and offsets in screen pixels.
 */
public class Vector2 {
    public float x;
    public float y;

    public Vector2() {
    }

    public Vector2(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
