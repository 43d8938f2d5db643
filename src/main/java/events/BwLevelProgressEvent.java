/*
 * Immutable message carrying one float progress value, set only at construction.
 */
package events;

public class BwLevelProgressEvent {
    private final float progress;

    public BwLevelProgressEvent(float progress) {
        this.progress = progress;
    }

    public float getProgress() {
        return progress;
    }
}
