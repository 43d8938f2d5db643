/*
 * Immutable message carrying the Level reference passed in, which getLevel returns as is.
 */
package events;

import com.rennonix.color.by.number.model.Level;

public class LevelDeletedEvent {
    private final Level level;

    public LevelDeletedEvent(Level level) {
        this.level = level;
    }

    public Level getLevel() {
        return level;
    }
}
