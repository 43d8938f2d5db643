/*
 * Immutable message carrying the Level to unlock, set once at construction.
 */
package events;

import com.rennonix.color.by.number.model.Level;

public class UnlockForVideoEvent {
    private final Level level;

    public UnlockForVideoEvent(Level level) {
        this.level = level;
    }

    public Level getLevel() {
        return level;
    }
}
