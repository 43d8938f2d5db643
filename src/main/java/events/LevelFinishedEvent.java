package events;

import com.rennonix.color.by.number.model.Level;

public class LevelFinishedEvent {
    private final Level level;
    private final boolean finished;

    public LevelFinishedEvent(Level level, boolean finished) {
        this.level = level;
        this.finished = finished;
    }

    public Level getLevel() {
        return level;
    }

    public boolean isFinished() {
        return finished;
    }
}
