/*
 * Immutable message wrapping the Exception passed in, which getError returns unchanged.
 */
package events;

public class PurchaseErrorEvent {
    private final Exception error;

    public PurchaseErrorEvent(Exception error) {
        this.error = error;
    }

    public Exception getError() {
        return error;
    }
}
