/*
 * Immutable message carrying one File reference, set at construction time.
 */
package events;

import java.io.File;

public class TextureLevelLoadedEvent {
    private final File file;

    public TextureLevelLoadedEvent(File file) {
        this.file = file;
    }

    public File getFile() {
        return file;
    }
}
