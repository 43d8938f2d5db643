/*
 * Immutable message carrying one int position, set once at construction.
 */
package events;

public class ScrollCategoryEvent {
    private final int position;

    public ScrollCategoryEvent(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
