/*
 * Implements StartedLevelDao on a RoomDatabase whose rows hold only a filename. Inserts use INSERT
 * OR IGNORE inside transactions, so marking a level started twice keeps one row. Deletes run
 * shared compiled statements inside transactions, and getFilenames reads the single column by
 * position. LevelProgressManager's step methods insert and remove these rows as a level's step
 * history fills and empties.
 */
package app.progress;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import androidx.room.util.DBUtil;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

@SuppressWarnings({"unchecked", "deprecation"})
public final class StartedLevelDaoImpl implements StartedLevelDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<StartedLevelEntity> __insertionAdapterOfStartedLevelEntity;

  private final EntityDeletionOrUpdateAdapter<StartedLevelEntity> __deletionAdapterOfStartedLevelEntity;

  private final EntityDeletionOrUpdateAdapter<StartedLevelEntity> __updateAdapterOfStartedLevelEntity;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByFilename;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public StartedLevelDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfStartedLevelEntity = new EntityInsertionAdapter<StartedLevelEntity>(__db) {
      @Override
      public String createQuery() {
        // OR IGNORE leaves an existing filename alone without an error, and duplicates within one
        // batch collapse to the first.
        return "INSERT OR IGNORE INTO `StartedLevelEntity` (`filename`) VALUES (?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, StartedLevelEntity value) {
        if (value.filename == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.filename);
        }
      }
    };
    this.__deletionAdapterOfStartedLevelEntity = new EntityDeletionOrUpdateAdapter<StartedLevelEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `StartedLevelEntity` WHERE `filename` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, StartedLevelEntity value) {
        if (value.filename == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.filename);
        }
      }
    };
    this.__updateAdapterOfStartedLevelEntity = new EntityDeletionOrUpdateAdapter<StartedLevelEntity>(__db) {
      @Override
      public String createQuery() {
        // The filename is bound as both the new value and the WHERE key, so a matched row is
        // rewritten unchanged.
        return "UPDATE OR ABORT `StartedLevelEntity` SET `filename` = ? WHERE `filename` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, StartedLevelEntity value) {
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
    // Compiled once and lent out through acquire; deleteByFilename pairs it with a release in
    // finally.
    this.__preparedStmtOfDeleteByFilename = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM StartedLevelEntity WHERE filename = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM StartedLevelEntity";
        return _query;
      }
    };
  }

  // Empty because the only column is a String.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void insertAll(final StartedLevelEntity... startedLevelEntities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // One transaction covers the whole varargs array, so a failure rolls back every row in it.
      __insertionAdapterOfStartedLevelEntity.insert(startedLevelEntities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // Acquired before the transaction and released after it ends, so the statement goes back to
    // the pool even if the delete throws.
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
    // The argument is bound before beginTransaction. A null name binds SQL NULL and so deletes
    // nothing, since NULL equals no stored value.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByFilename.acquire();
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
  public void insertList(final List<StartedLevelEntity> startedLevelEntities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Same IGNORE behaviour as insertAll, but for a List; resetLevels passes one entity per
      // reset filename here.
      __insertionAdapterOfStartedLevelEntity.insert(startedLevelEntities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<String> getFilenames() {
    final String _sql = "SELECT filename FROM StartedLevelEntity";
    // Zero bind slots, since the query takes no arguments.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // The read runs outside any transaction, with no cursor copying and no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Presized from getCount so the loop never grows the list; an empty table gives an empty
      // list.
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _item;
        // Index 0 is used directly because the SELECT names exactly one column, filename.
        if (_cursor.isNull(0)) {
          _item = null;
        } else {
          _item = _cursor.getString(0);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
