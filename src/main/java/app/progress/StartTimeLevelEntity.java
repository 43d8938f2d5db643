/*
 * Room row storing one long millis value per level, keyed by the filename primary key.
 */
package app.progress;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity
public class StartTimeLevelEntity {

    @PrimaryKey @NonNull public String filename;
    public long millis;

    public StartTimeLevelEntity(String filename, long millis) {
        this.filename = filename;
        this.millis = millis;
    }

}
