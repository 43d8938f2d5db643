/*
 * Immutable message holding one Level reference, set at construction.
 */
package events;

import com.rennonix.color.by.number.model.Level;

public class LevelSelectedEvent {
    private final Level level;

    public LevelSelectedEvent(Level level) {
        this.level = level;
    }
}
