/*
 * Implements FinishedLevelDao on a RoomDatabase, storing a filename and a long finishTime per row.
 * The constructor prepares insertion adapters and shared DELETE statements once. Writes then run
 * inside a begin/setTransactionSuccessful/end transaction, so an exception rolls them back, and
 * reads map cursor rows back into FinishedLevelEntity objects. Pooled statements and query objects
 * go back to their pools in finally blocks after each call.
 */
package app.progress;

import android.database.Cursor;

import java.util.ArrayList;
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
public final class FinishedLevelDaoImpl implements FinishedLevelDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<FinishedLevelEntity> __insertionAdapterOfFinishedLevelEntity;

  private final EntityDeletionOrUpdateAdapter<FinishedLevelEntity> __deletionAdapterOfFinishedLevelEntity;

  private final EntityDeletionOrUpdateAdapter<FinishedLevelEntity> __updateAdapterOfFinishedLevelEntity;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByFilename;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public FinishedLevelDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    // With filename as the primary key, INSERT OR REPLACE turns every insert into an upsert.
    // Writing ('a.svg', 0) over an existing ('a.svg', 1700) leaves a single row whose finishTime
    // is 0.
    this.__insertionAdapterOfFinishedLevelEntity = new EntityInsertionAdapter<FinishedLevelEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `FinishedLevelEntity` (`filename`,`finishTime`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FinishedLevelEntity value) {
        if (value.filename == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.filename);
        }
        // finishTime is a primitive long, so it is always bound, and 0 is stored like any other
        // value.
        stmt.bindLong(2, value.finishTime);
      }
    };
    this.__deletionAdapterOfFinishedLevelEntity = new EntityDeletionOrUpdateAdapter<FinishedLevelEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `FinishedLevelEntity` WHERE `filename` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FinishedLevelEntity value) {
        if (value.filename == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.filename);
        }
      }
    };
    this.__updateAdapterOfFinishedLevelEntity = new EntityDeletionOrUpdateAdapter<FinishedLevelEntity>(__db) {
      @Override
      public String createQuery() {
        // The filename is bound both as the new value and as the WHERE key, so this update changes
        // only the finishTime of a row that already exists.
        return "UPDATE OR ABORT `FinishedLevelEntity` SET `filename` = ?,`finishTime` = ? WHERE `filename` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FinishedLevelEntity value) {
        if (value.filename == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.filename);
        }
        stmt.bindLong(2, value.finishTime);
        if (value.filename == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.filename);
        }
      }
    };
    // Compiled once and lent out by acquire; each acquire must be paired with a release, which the
    // finally blocks below do.
    this.__preparedStmtOfDeleteByFilename = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM FinishedLevelEntity WHERE filename = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM FinishedLevelEntity";
        return _query;
      }
    };
  }

  // Returns an empty list because plain String and long columns need no converter.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void insertAll(final FinishedLevelEntity... finishedLevelEntities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole varargs array is inserted in one transaction, so a failure partway through
      // leaves none of the rows written.
      __insertionAdapterOfFinishedLevelEntity.insert(finishedLevelEntities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // Acquired before the transaction starts and released in finally after it ends, so the
    // statement returns to the pool even when the delete throws.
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
  public void deleteByFilename(final String fileName) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByFilename.acquire();
    // The argument is bound on the borrowed statement before the transaction opens. A null name
    // binds SQL NULL, which matches no row, so nothing is deleted.
    int _argIndex = 1;
    if (fileName == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, fileName);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByFilename.release(_stmt);
    }
  }

  @Override
  public void insertList(final List<FinishedLevelEntity> finishedLevelEntities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // List counterpart of insertAll; an empty list opens and commits a transaction that writes
      // nothing.
      __insertionAdapterOfFinishedLevelEntity.insert(finishedLevelEntities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public FinishedLevelEntity findByFilename(final String fileName) {
    final String _sql = "SELECT * FROM FinishedLevelEntity WHERE filename = ? LIMIT 1";
    // Borrows a pooled query with one argument slot, released in finally after the cursor is
    // closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (fileName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, fileName);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfFilename = CursorUtil.getColumnIndexOrThrow(_cursor, "filename");
      final int _cursorIndexOfFinishTime = CursorUtil.getColumnIndexOrThrow(_cursor, "finishTime");
      final FinishedLevelEntity _result;
      // Only the first row is read; with filename as the primary key there is at most one.
      // hasFinishTime tests only for a non-null result, so a row with finishTime 0 still counts as
      // present.
      if (_cursor.moveToFirst()) {
        final String _tmpFilename;
        if (_cursor.isNull(_cursorIndexOfFilename)) {
          _tmpFilename = null;
        } else {
          _tmpFilename = _cursor.getString(_cursorIndexOfFilename);
        }
        final long _tmpFinishTime;
        _tmpFinishTime = _cursor.getLong(_cursorIndexOfFinishTime);
        _result = new FinishedLevelEntity(_tmpFilename,_tmpFinishTime);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<FinishedLevelEntity> getAll() {
    final String _sql = "SELECT * FROM FinishedLevelEntity";
    // The query takes no arguments, so the pooled object is acquired with zero bind slots.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfFilename = CursorUtil.getColumnIndexOrThrow(_cursor, "filename");
      final int _cursorIndexOfFinishTime = CursorUtil.getColumnIndexOrThrow(_cursor, "finishTime");
      // The list is presized from getCount, so adding every row never grows it. An empty table
      // yields an empty list, not null.
      final List<FinishedLevelEntity> _result = new ArrayList<FinishedLevelEntity>(_cursor.getCount());
      // moveToNext starts from the before-first position and visits each row once, in whatever
      // order SQLite returns them, since the query has no ORDER BY.
      while(_cursor.moveToNext()) {
        final FinishedLevelEntity _item;
        final String _tmpFilename;
        if (_cursor.isNull(_cursorIndexOfFilename)) {
          _tmpFilename = null;
        } else {
          _tmpFilename = _cursor.getString(_cursorIndexOfFilename);
        }
        final long _tmpFinishTime;
        _tmpFinishTime = _cursor.getLong(_cursorIndexOfFinishTime);
        _item = new FinishedLevelEntity(_tmpFilename,_tmpFinishTime);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
