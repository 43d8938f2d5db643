/*
 * Immutable message carrying an int progress, unlike the float progress events.
 */
package events;

public class SyncProgressEvent {
    private final int progress;

    public SyncProgressEvent(int progress) {
        this.progress = progress;
    }

    public int getProgress() {
        return progress;
    }
}
