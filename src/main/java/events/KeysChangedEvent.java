/*
 * Immutable message holding a single int count, given at construction.
 */
package events;

public class KeysChangedEvent {
    private final int count;

    public KeysChangedEvent(int count) {
        this.count = count;
    }
}
