/*
 * Immutable message carrying one int count, set at construction.
 */
package events;

public class BucketsChangedEvent {
    private final int count;

    public BucketsChangedEvent(int count) {
        this.count = count;
    }
}
