/*
 * Immutable message carrying the Level passed in, which its getter returns unchanged.
 */
package events;

import com.rennonix.color.by.number.model.Level;

public class UnlockDailyImageEvent {
    private final Level level;

    public UnlockDailyImageEvent(Level level) {
        this.level = level;
    }

    public Level getLevel() {
        return level;
    }
}
