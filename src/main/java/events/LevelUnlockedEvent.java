/*
 * Immutable message carrying one Level reference, set at construction and exposed by a getter.
 */
package events;

import com.rennonix.color.by.number.model.Level;

public class LevelUnlockedEvent {
    private final Level level;

    public LevelUnlockedEvent(Level level) {
        this.level = level;
    }

    public Level getLevel() {
        return level;
    }
}
