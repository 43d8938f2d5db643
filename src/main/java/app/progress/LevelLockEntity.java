/*
 * Room row for table SyncUnlockedLevelEntity: only a level file name, which is also the primary
 * key.
 */
package app.progress;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A level unlocked on this device that the server has not been sent yet.
 */
@Entity(tableName = "SyncUnlockedLevelEntity")
public class LevelLockEntity {

    @PrimaryKey @NonNull public String filename;

    public LevelLockEntity(String filename) {
        this.filename = filename;
    }

}
