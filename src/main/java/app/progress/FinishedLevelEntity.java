/*
 * Room row marking a level finished: filename is the primary key, and finishTime is a long
 * supplied by whoever writes the row.
 */
package app.progress;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity
public class FinishedLevelEntity {

    @PrimaryKey @NonNull public String filename;
    public long finishTime;

    public FinishedLevelEntity(String filename, long finishTime) {
        this.filename = filename;
        this.finishTime = finishTime;
    }

}
