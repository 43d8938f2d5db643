/*
 * Room data access contract for the finished-level sync rows: upsert rows, list them all, clear
 * the table, or delete the rows whose filename appears in a given list.
 */
package app.progress;

import java.util.List;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

@Dao
public interface FinishedLevelSyncDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(FinishedLevelSyncEntity... entities);

    @Query("SELECT * FROM SyncFinishedLevelEntity")
    List<FinishedLevelSyncEntity> getAll();

    @Query("DELETE FROM SyncFinishedLevelEntity")
    void deleteAll();

    @Query("DELETE FROM SyncFinishedLevelEntity WHERE filename IN (:filenames)")
    void deleteByFilenames(List<String> filenames);
}
