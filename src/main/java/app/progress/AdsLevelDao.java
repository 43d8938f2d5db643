/*
 * Room data access contract for the per-level watch-ads counter table: upsert rows keyed by
 * filename, fetch one row by filename, or clear the whole table.
 */
package app.progress;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

@Dao
public interface AdsLevelDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(AdsLevelEntity... entities);

    @Query("SELECT * FROM AdsLevelEntity WHERE filename = :fileName LIMIT 1")
    AdsLevelEntity findByFilename(String fileName);

    @Query("DELETE FROM AdsLevelEntity")
    void deleteAll();
}
