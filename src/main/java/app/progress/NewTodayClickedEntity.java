/*
 * Room row whose only column is the filename primary key, which makes the table a set of names.
 */
package app.progress;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity
public class NewTodayClickedEntity {

    public NewTodayClickedEntity(String filename) {
        this.filename = filename;
    }

    @PrimaryKey @NonNull public String filename;
}
