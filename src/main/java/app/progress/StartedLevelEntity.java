/*
 * Room row with only the filename primary key, so the table records which levels count as started.
 */
package app.progress;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity
public class StartedLevelEntity {

    @PrimaryKey @NonNull public String filename;

    public StartedLevelEntity(String filename) {
        this.filename = filename;
    }

}
