/*
 * Room DAO implementation over table SyncFinishedLevelEntity, the queue of finished levels waiting
 * to be synced. The constructor builds an insertion adapter and a reusable DELETE statement. Every
 * write opens its own transaction on the shared RoomDatabase and ends it in finally, so an
 * exception rolls the write back. getAll reads through a cursor that is always closed, and its
 * pooled query is always released. Each method first asserts that it is not called from inside a
 * suspending transaction.
 */
package app.progress;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * Implements FinishedLevelSyncDao on table SyncFinishedLevelEntity: finished levels that wait for
 * the next sync.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class FinishedLevelSyncDaoImpl implements FinishedLevelSyncDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<FinishedLevelSyncEntity> __insertionAdapterOfFinishedLevelSyncEntity;

  // acquire and release in deleteAll lend out this one compiled statement, so repeated calls do
  // not recompile the SQL.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public FinishedLevelSyncDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFinishedLevelSyncEntity = new EntityInsertionAdapter<FinishedLevelSyncEntity>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE: inserting a name that is already queued overwrites its earlier finishTime
        // instead of failing.
        return "INSERT OR REPLACE INTO `SyncFinishedLevelEntity` (`filename`,`finishTime`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FinishedLevelSyncEntity value) {
        // Mirrors the nullable Java type: a null filename is bound as SQL NULL rather than checked
        // here.
        if (value.filename == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.filename);
        }
        stmt.bindLong(2, value.finishTime);
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM SyncFinishedLevelEntity";
        return _query;
      }
    };
  }

  // No type converters are needed, since both columns hold plain text and integer values.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void insertAll(final FinishedLevelSyncEntity... finishedLevelSyncEntities) {
    __db.assertNotSuspendingTransaction();
    // setTransactionSuccessful is reached only if every entity inserts; otherwise endTransaction
    // rolls back the whole batch.
    __db.beginTransaction();
    try {
      __insertionAdapterOfFinishedLevelSyncEntity.insert(finishedLevelSyncEntities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // The statement goes back to the shared holder only after the transaction has ended, and
      // even when the delete threw.
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public void deleteByFilenames(final List<String> filenames) {
    __db.assertNotSuspendingTransaction();
    // One placeholder per name, so the names are bound, never written into the SQL.
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM SyncFinishedLevelEntity WHERE filename IN (");
    // With two names the SQL reads DELETE ... IN (?,?); the placeholder count must equal the
    // number of binds below.
    final int _inputSize = filenames.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // Compiled on every call and not cached, because its text depends on the list size.
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    // Bind indexes are 1-based and follow the list order.
    int _argIndex = 1;
    for (String _item : filenames) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<FinishedLevelSyncEntity> getAll() {
    final String _sql = "SELECT * FROM SyncFinishedLevelEntity";
    // The query has no arguments to bind, hence 0.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are looked up by name, so the column order of SELECT * does not matter; a missing
      // column throws.
      final int _cursorIndexOfFilename = CursorUtil.getColumnIndexOrThrow(_cursor, "filename");
      final int _cursorIndexOfFinishTime = CursorUtil.getColumnIndexOrThrow(_cursor, "finishTime");
      // Sized from the row count; an empty table gives an empty list, never null.
      final List<FinishedLevelSyncEntity> _result = new ArrayList<FinishedLevelSyncEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final FinishedLevelSyncEntity _item;
        final String _tmpFilename;
        if (_cursor.isNull(_cursorIndexOfFilename)) {
          _tmpFilename = null;
        } else {
          _tmpFilename = _cursor.getString(_cursorIndexOfFilename);
        }
        final long _tmpFinishTime;
        _tmpFinishTime = _cursor.getLong(_cursorIndexOfFinishTime);
        _item = new FinishedLevelSyncEntity(_tmpFilename,_tmpFinishTime);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the query object goes back to Room's pool.
      _cursor.close();
      _statement.release();
    }
  }
}
