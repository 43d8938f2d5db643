/*
 * Room data access contract for the set of filenames marked as clicked: IGNORE inserts keep the
 * first row for each filename, plus lookup by filename and clearing the table.
 */
package app.progress;

import java.util.List;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

@Dao
public interface NewTodayClickedDao {
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    void insertAll(NewTodayClickedEntity... entities);

    @Query("SELECT * FROM NewTodayClickedEntity WHERE filename = :fileName LIMIT 1")
    NewTodayClickedEntity findByFilename(String fileName);

    @Query("DELETE FROM NewTodayClickedEntity")
    void deleteAll();

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    void insertList(List<NewTodayClickedEntity> newTodayClickedEntities);
}
