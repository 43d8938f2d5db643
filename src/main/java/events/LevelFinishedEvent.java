/*
 * Immutable message pairing a Level with a flag for whether a key was earned; both are fixed at
 * construction.
 */
package events;

import com.rennonix.color.by.number.model.Level;

public class LevelFinishedEvent {
    private final Level level;
    private final boolean keyEarned;

    public LevelFinishedEvent(Level level, boolean keyEarned) {
        this.level = level;
        this.keyEarned = keyEarned;
    }

    public Level getLevel() {
        return level;
    }

    public boolean isKeyEarned() {
        return keyEarned;
    }
}
