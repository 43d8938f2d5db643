/*
 * Room data access contract for per-level start times: REPLACE upserts keyed by filename, and a
 * query listing every row.
 */
package app.progress;

import java.util.List;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

@Dao
public interface StartTimeLevelDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(StartTimeLevelEntity... entities);

    @Query("SELECT * FROM StartTimeLevelEntity")
    List<StartTimeLevelEntity> getAll();
}
