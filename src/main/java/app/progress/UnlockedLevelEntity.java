/*
 * Room row type for table UnlockedLevelEntity; the table is named after the class, because @Entity
 * sets no table name.
 */
package app.progress;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One row per unlocked level, with no other data.
 */
@Entity
public class UnlockedLevelEntity {

    @PrimaryKey @NonNull public String filename;

    public UnlockedLevelEntity(String filename) {
        this.filename = filename;
    }

}
