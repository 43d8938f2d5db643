/*
 * Declares the Room queries on UnlockedLevelEntity, the local set of unlocked level names.
 */
package app.progress;

import java.util.List;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

@Dao
public interface UnlockedLevelDao {
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    void insertAll(UnlockedLevelEntity... entities);

    /**
     * Returns null when the name is absent; since filename is the key, at most one row can match.
     */
    @Query("SELECT * FROM UnlockedLevelEntity WHERE filename = :fileName LIMIT 1")
    UnlockedLevelEntity findByFilename(String fileName);

    @Query("DELETE FROM UnlockedLevelEntity")
    void deleteAll();

    /**
     * Follows the same IGNORE rule as insertAll, but takes a List instead of varargs.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    void insertList(List<UnlockedLevelEntity> unlockedLevelEntities);
}
