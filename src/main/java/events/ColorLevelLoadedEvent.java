/*
 * Immutable message carrying one File, set once and exposed by a getter.
 */
package events;

import java.io.File;

public class ColorLevelLoadedEvent {
    private final File file;

    public ColorLevelLoadedEvent(File file) {
        this.file = file;
    }

    public File getFile() {
        return file;
    }
}
