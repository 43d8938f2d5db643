/*
 * Immutable message carrying one Level reference, fixed at construction and returned by getLevel.
 */
package events;

import com.rennonix.color.by.number.model.Level;

public class StartFreeLevelEvent {
    private final Level level;

    public StartFreeLevelEvent(Level level) {
        this.level = level;
    }

    public Level getLevel() {
        return level;
    }
}
