/*
 * Immutable message holding one boolean flag, fixed at construction.
 */
package events;

public class RemoveFinishedImagesEvent {
    private final boolean remove;

    public RemoveFinishedImagesEvent(boolean remove) {
        this.remove = remove;
    }
}
