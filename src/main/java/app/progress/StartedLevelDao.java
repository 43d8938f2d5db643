/*
 * Room data access contract for the set of started levels: IGNORE inserts keep one row per
 * filename, and callers can list all filenames, delete one, or clear the table.
 */
package app.progress;

import java.util.List;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

@Dao
public interface StartedLevelDao {
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    void insertAll(StartedLevelEntity... entities);

    @Query("SELECT filename FROM StartedLevelEntity")
    List<String> getFilenames();

    @Query("DELETE FROM StartedLevelEntity")
    void deleteAll();

    @Query("DELETE FROM StartedLevelEntity WHERE filename = :fileName")
    void deleteByFilename(String fileName);

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    void insertList(List<StartedLevelEntity> startedLevelEntities);
}
