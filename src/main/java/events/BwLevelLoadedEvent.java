/*
 * Immutable message carrying one File, set at construction and read back by a getter.
 */
package events;

import java.io.File;

public class BwLevelLoadedEvent {
    private final File file;

    public BwLevelLoadedEvent(File file) {
        this.file = file;
    }

    public File getFile() {
        return file;
    }
}
