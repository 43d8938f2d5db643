/*
 * Immutable message carrying one float progress, stored once and read through getProgress.
 */
package events;

public class TextureLevelProgressEvent {
    private final float progress;

    public TextureLevelProgressEvent(float progress) {
        this.progress = progress;
    }

    public float getProgress() {
        return progress;
    }
}
