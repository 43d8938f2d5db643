/*
 * Room implementation of UnlockedLevelDao. The constructor prepares an INSERT OR IGNORE adapter,
 * which insertAll and insertList share, and a reusable DELETE statement. findByFilename runs a
 * query with one bound argument. Writes run in their own transaction, which commits only when
 * nothing throws; reads close their cursor and release the pooled query in finally.
 */
package app.progress;

import android.database.Cursor;

import java.util.Collections;
import java.util.List;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * Implements UnlockedLevelDao; the table has the single column filename, which is also its key.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class UnlockedLevelDaoImpl implements UnlockedLevelDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<UnlockedLevelEntity> __insertionAdapterOfUnlockedLevelEntity;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public UnlockedLevelDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUnlockedLevelEntity = new EntityInsertionAdapter<UnlockedLevelEntity>(__db) {
      @Override
      public String createQuery() {
        // Duplicate names are skipped without error, so unlocking an already unlocked level leaves
        // the table unchanged.
        return "INSERT OR IGNORE INTO `UnlockedLevelEntity` (`filename`) VALUES (?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UnlockedLevelEntity value) {
        if (value.filename == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.filename);
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM UnlockedLevelEntity";
        return _query;
      }
    };
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void insertAll(final UnlockedLevelEntity... unlockedLevelEntities) {
    __db.assertNotSuspendingTransaction();
    // A failure on any row rolls back every row of the call.
    __db.beginTransaction();
    try {
      __insertionAdapterOfUnlockedLevelEntity.insert(unlockedLevelEntities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // Borrows the shared DELETE statement and gives it back in finally.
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

  // Uses the same adapter and the same all-or-nothing transaction as insertAll.
  @Override
  public void insertList(final List<UnlockedLevelEntity> unlockedLevelEntities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfUnlockedLevelEntity.insert(unlockedLevelEntities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public UnlockedLevelEntity findByFilename(final String fileName) {
    final String _sql = "SELECT * FROM UnlockedLevelEntity WHERE filename = ? LIMIT 1";
    // One argument slot, for the file name.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null name binds NULL; in SQL, filename = NULL is never true, so the result is then null.
    if (fileName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, fileName);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Looked up by name; throws if the cursor has no filename column.
      final int _cursorIndexOfFilename = CursorUtil.getColumnIndexOrThrow(_cursor, "filename");
      final UnlockedLevelEntity _result;
      // moveToFirst is false when nothing matches, which gives null.
      if (_cursor.moveToFirst()) {
        final String _tmpFilename;
        if (_cursor.isNull(_cursorIndexOfFilename)) {
          _tmpFilename = null;
        } else {
          _tmpFilename = _cursor.getString(_cursorIndexOfFilename);
        }
        _result = new UnlockedLevelEntity(_tmpFilename);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
