/*
 * Room row type for the finished-level sync queue, keyed by the level's file name.
 */
package app.progress;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A finished level that the server has not been sent yet.
 */
@Entity(tableName = "SyncFinishedLevelEntity")
public class FinishedLevelSyncEntity {

    @PrimaryKey @NonNull public String filename;
    /**
     * Stored with the name; insertAll's OR REPLACE keeps the value inserted last for each name.
     */
    public long finishTime;

    public FinishedLevelSyncEntity(String filename, long finishTime) {
        this.filename = filename;
        this.finishTime = finishTime;
    }

}
