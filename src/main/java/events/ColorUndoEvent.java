/*
 * Immutable message whose only content is an int color, set once.
 */
package events;

public class ColorUndoEvent {
    private final int color;

    public ColorUndoEvent(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }
}
