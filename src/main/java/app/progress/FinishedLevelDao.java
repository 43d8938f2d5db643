/*
 * Room data access contract for finished-level rows: upsert one or many rows keyed by filename,
 * look up or delete by filename, list every row, or clear the table.
 */
package app.progress;

import java.util.List;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

@Dao
public interface FinishedLevelDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(FinishedLevelEntity... entities);

    @Query("SELECT * FROM FinishedLevelEntity WHERE filename = :fileName LIMIT 1")
    FinishedLevelEntity findByFilename(String fileName);

    @Query("SELECT * FROM FinishedLevelEntity")
    List<FinishedLevelEntity> getAll();

    @Query("DELETE FROM FinishedLevelEntity")
    void deleteAll();

    @Query("DELETE FROM FinishedLevelEntity WHERE filename = :fileName")
    void deleteByFilename(String fileName);

    /**
     * Same REPLACE upsert as insertAll, but it takes a List so callers can pass a collection they
     * built up.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertList(List<FinishedLevelEntity> finishedLevelEntities);
}
