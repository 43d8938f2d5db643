/*
 * Immutable message carrying an int color chosen at construction.
 */
package events;

public class HighlightEvent {
    private final int color;

    public HighlightEvent(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }
}
