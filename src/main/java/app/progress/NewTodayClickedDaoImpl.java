/*
 * Implements NewTodayClickedDao on a RoomDatabase whose rows have a single filename column.
 * Inserts use INSERT OR IGNORE inside a transaction, so adding a filename again leaves the
 * existing row and raises no error. deleteAll runs a shared DELETE statement in a transaction, and
 * findByFilename maps the first matching row to an entity or null. Pooled statements go back to
 * their pools in finally blocks after each call.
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
public final class NewTodayClickedDaoImpl implements NewTodayClickedDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<NewTodayClickedEntity> __insertionAdapterOfNewTodayClickedEntity;

  private final EntityDeletionOrUpdateAdapter<NewTodayClickedEntity> __deletionAdapterOfNewTodayClickedEntity;

  private final EntityDeletionOrUpdateAdapter<NewTodayClickedEntity> __updateAdapterOfNewTodayClickedEntity;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByFilename;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public NewTodayClickedDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfNewTodayClickedEntity = new EntityInsertionAdapter<NewTodayClickedEntity>(__db) {
      @Override
      public String createQuery() {
        // OR IGNORE skips any row whose filename key already exists, so duplicates within one
        // batch also collapse to the first.
        return "INSERT OR IGNORE INTO `NewTodayClickedEntity` (`filename`) VALUES (?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, NewTodayClickedEntity value) {
        if (value.filename == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.filename);
        }
      }
    };
    this.__deletionAdapterOfNewTodayClickedEntity = new EntityDeletionOrUpdateAdapter<NewTodayClickedEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `NewTodayClickedEntity` WHERE `filename` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, NewTodayClickedEntity value) {
        if (value.filename == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.filename);
        }
      }
    };
    this.__updateAdapterOfNewTodayClickedEntity = new EntityDeletionOrUpdateAdapter<NewTodayClickedEntity>(__db) {
      @Override
      public String createQuery() {
        // With only one column, the filename is bound both as the new value and as the WHERE key,
        // so this statement leaves a matched row as it was.
        return "UPDATE OR ABORT `NewTodayClickedEntity` SET `filename` = ? WHERE `filename` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, NewTodayClickedEntity value) {
        if (value.filename == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.filename);
        }
        if (value.filename == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.filename);
        }
      }
    };
    this.__preparedStmtOfDeleteByFilename = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM NewTodayClickedEntity WHERE filename = ?";
        return _query;
      }
    };
    // Compiled once and lent out through acquire; deleteAll pairs it with a release in finally.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM NewTodayClickedEntity";
        return _query;
      }
    };
  }

  // No converters are needed because the only column is a String.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void insertAll(final NewTodayClickedEntity... todayClickedEntities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All entities go in one transaction; an exception before setTransactionSuccessful rolls
      // back the whole batch.
      __insertionAdapterOfNewTodayClickedEntity.insert(todayClickedEntities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // Acquired before the transaction and released only after endTransaction, even when the delete
    // throws.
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
  public void insertList(final List<NewTodayClickedEntity> newTodayClickedEntities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // List variant of insertAll with the same IGNORE behaviour; an empty list commits an empty
      // transaction.
      __insertionAdapterOfNewTodayClickedEntity.insert(newTodayClickedEntities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public NewTodayClickedEntity findByFilename(final String fileName) {
    final String _sql = "SELECT * FROM NewTodayClickedEntity WHERE filename = ? LIMIT 1";
    // Pooled query with one bind slot, given back by release in finally.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null name binds SQL NULL, which never equals a stored filename, so no row is found.
    if (fileName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, fileName);
    }
    __db.assertNotSuspendingTransaction();
    // The read runs without a transaction; false skips cursor copying, and no cancellation signal
    // is passed.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Throws if the filename column is missing from the result instead of reading a wrong index.
      final int _cursorIndexOfFilename = CursorUtil.getColumnIndexOrThrow(_cursor, "filename");
      final NewTodayClickedEntity _result;
      // At most one row exists per filename, so reading only the first is enough. For example, a
      // stored 'a.svg' yields NewTodayClickedEntity('a.svg').
      if (_cursor.moveToFirst()) {
        final String _tmpFilename;
        if (_cursor.isNull(_cursorIndexOfFilename)) {
          _tmpFilename = null;
        } else {
          _tmpFilename = _cursor.getString(_cursorIndexOfFilename);
        }
        _result = new NewTodayClickedEntity(_tmpFilename);
      } else {
        // isNewTodayClicked depends on this null when the name is absent.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
