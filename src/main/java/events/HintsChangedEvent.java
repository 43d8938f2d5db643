/*
 * Immutable message holding one int count, set in its constructor.
 */
package events;

public class HintsChangedEvent {
    private final int count;

    public HintsChangedEvent(int count) {
        this.count = count;
    }
}
