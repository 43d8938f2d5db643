/*
 * Immutable message carrying one int color, fixed when it is built.
 */
package events;

public class ColorCompletedEvent {
    private final int color;

    public ColorCompletedEvent(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }
}
