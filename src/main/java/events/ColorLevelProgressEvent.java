/*
 * Immutable message carrying a float progress, set once at construction time.
 */
package events;

public class ColorLevelProgressEvent {
    private final float progress;

    public ColorLevelProgressEvent(float progress) {
        this.progress = progress;
    }

    public float getProgress() {
        return progress;
    }
}
