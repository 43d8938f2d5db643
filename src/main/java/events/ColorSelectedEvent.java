/*
 * Immutable message carrying one int color value, fixed at construction.
 */
package events;

public class ColorSelectedEvent {
    private final int color;

    public ColorSelectedEvent(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }
}
