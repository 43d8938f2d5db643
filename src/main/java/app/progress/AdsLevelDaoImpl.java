/*
 * Implements AdsLevelDao against a RoomDatabase. The constructor builds its statement adapters
 * once, and each method then runs its SQL on the shared database handle. Writes run inside a
 * begin/setTransactionSuccessful/end transaction, so an exception thrown before the success mark
 * rolls them back. The single read builds an AdsLevelEntity from the first matching row or returns
 * null. Pooled statements and query objects go back to their pools in finally blocks.
 */
package app.progress;

import android.database.Cursor;

import java.util.Collections;
import java.util.List;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AdsLevelDaoImpl implements AdsLevelDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<AdsLevelEntity> __insertionAdapterOfAdsLevelEntity;

  private final EntityDeletionOrUpdateAdapter<AdsLevelEntity> __deletionAdapterOfAdsLevelEntity;

  private final EntityDeletionOrUpdateAdapter<AdsLevelEntity> __updateAdapterOfAdsLevelEntity;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByFilename;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public AdsLevelDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    // Binds filename to the first placeholder and watchAdsLeft to the second. Because filename is
    // the primary key, INSERT OR REPLACE overwrites an existing row with the same filename, so
    // insertAll works as an upsert.
    this.__insertionAdapterOfAdsLevelEntity = new EntityInsertionAdapter<AdsLevelEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `AdsLevelEntity` (`filename`,`watch_ads_left`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AdsLevelEntity value) {
        if (value.filename == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.filename);
        }
        stmt.bindLong(2, value.watchAdsLeft);
      }
    };
    this.__deletionAdapterOfAdsLevelEntity = new EntityDeletionOrUpdateAdapter<AdsLevelEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `AdsLevelEntity` WHERE `filename` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AdsLevelEntity value) {
        if (value.filename == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.filename);
        }
      }
    };
    this.__updateAdapterOfAdsLevelEntity = new EntityDeletionOrUpdateAdapter<AdsLevelEntity>(__db) {
      @Override
      public String createQuery() {
        // The filename is bound twice, once as the new value and once as the WHERE key, so this
        // update cannot rename a row. OR ABORT stops the statement and reverts its changes on a
        // constraint conflict.
        return "UPDATE OR ABORT `AdsLevelEntity` SET `filename` = ?,`watch_ads_left` = ? WHERE `filename` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AdsLevelEntity value) {
        if (value.filename == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.filename);
        }
        stmt.bindLong(2, value.watchAdsLeft);
        if (value.filename == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.filename);
        }
      }
    };
    this.__preparedStmtOfDeleteByFilename = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM AdsLevelEntity WHERE filename = ?";
        return _query;
      }
    };
    // Compiled once and lent out through acquire; deleteAll pairs each acquire with a release in
    // its finally block.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM AdsLevelEntity";
        return _query;
      }
    };
  }

  // Returns an empty list because the entity has only a String column and an int column, and
  // neither needs a type converter.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void insertAll(final AdsLevelEntity... adsLevelEntities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Every entity in the varargs array is written inside one transaction, so either all rows
      // land or, on an exception, none do.
      __insertionAdapterOfAdsLevelEntity.insert(adsLevelEntities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction starts and released in finally after it
    // ends, so it returns to the pool even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public AdsLevelEntity findByFilename(final String fileName) {
    final String _sql = "SELECT * FROM AdsLevelEntity WHERE filename = ? LIMIT 1";
    // Borrows a pooled query object with one bind slot; release in finally gives it back.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null filename binds SQL NULL. Since filename = NULL is never true in SQLite, the lookup
    // then finds no row and returns null.
    if (fileName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, fileName);
    }
    __db.assertNotSuspendingTransaction();
    // Runs the query outside any transaction; false skips cursor copying, and null passes no
    // cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name and throw if a column is missing, so a renamed
      // column fails here instead of being read from the wrong index.
      final int _cursorIndexOfFilename = CursorUtil.getColumnIndexOrThrow(_cursor, "filename");
      final int _cursorIndexOfWatchAdsLeft = CursorUtil.getColumnIndexOrThrow(_cursor, "watch_ads_left");
      final AdsLevelEntity _result;
      // Only the first row is read; LIMIT 1 and the filename primary key allow at most one match.
      // For example, a stored row ('a.svg', 3) yields an entity with watchAdsLeft 3, and no row
      // yields null.
      if (_cursor.moveToFirst()) {
        final String _tmpFilename;
        if (_cursor.isNull(_cursorIndexOfFilename)) {
          _tmpFilename = null;
        } else {
          _tmpFilename = _cursor.getString(_cursorIndexOfFilename);
        }
        final int _tmpWatchAdsLeft;
        _tmpWatchAdsLeft = _cursor.getInt(_cursorIndexOfWatchAdsLeft);
        _result = new AdsLevelEntity(_tmpFilename,_tmpWatchAdsLeft);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed before the query object goes back to its pool.
      _cursor.close();
      _statement.release();
    }
  }
}
