/*
 * Declares the Room queries on SyncUnlockedLevelEntity; LevelLockDaoImpl runs them.
 */
package app.progress;

import java.util.List;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

/**
 * The level-lock DAO: unlocked levels that wait for the next sync.
 */
@Dao
public interface LevelLockDao {
    /**
     * IGNORE skips a name that is already queued, so unlocking a level again still leaves one row.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    void insertAll(LevelLockEntity... entities);

    @Query("SELECT filename FROM SyncUnlockedLevelEntity")
    List<String> getFilenames();

    @Query("DELETE FROM SyncUnlockedLevelEntity")
    void deleteAll();

    @Query("DELETE FROM SyncUnlockedLevelEntity WHERE filename IN (:filenames)")
    void deleteByFilenames(List<String> filenames);
}
