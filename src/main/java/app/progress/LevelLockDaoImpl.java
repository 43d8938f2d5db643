/*
 * Room implementation of LevelLockDao over a one-column table of unlocked level names. Inserts go
 * through an INSERT OR IGNORE adapter built once in the constructor. Deletes run either the shared
 * DELETE-all statement or an IN (...) statement compiled per call, and getFilenames maps column 0
 * to strings. Each write runs in a transaction that commits only when no exception escapes.
 */
package app.progress;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * Implements LevelLockDao, the level-lock DAO on table SyncUnlockedLevelEntity.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class LevelLockDaoImpl implements LevelLockDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<LevelLockEntity> __insertionAdapterOfLevelLockEntity;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public LevelLockDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfLevelLockEntity = new EntityInsertionAdapter<LevelLockEntity>(__db) {
      @Override
      public String createQuery() {
        // OR IGNORE: a name already present stays as it is, and the rest of the batch still
        // inserts.
        return "INSERT OR IGNORE INTO `SyncUnlockedLevelEntity` (`filename`) VALUES (?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LevelLockEntity value) {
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
        final String _query = "DELETE FROM SyncUnlockedLevelEntity";
        return _query;
      }
    };
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void insertAll(final LevelLockEntity... levelLockEntities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfLevelLockEntity.insert(levelLockEntities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The shared statement is lent out here and handed back in finally, after the transaction
    // ends.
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
  public void deleteByFilenames(final List<String> filenames) {
    __db.assertNotSuspendingTransaction();
    // One placeholder per name, so the names are bound, never written into the SQL.
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM SyncUnlockedLevelEntity WHERE filename IN (");
    // Three names give IN (?,?,?); each placeholder is filled by one bind in the loop below.
    final int _inputSize = filenames.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    // A null in the list binds as NULL, which an IN test never matches, so it deletes nothing.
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
  public List<String> getFilenames() {
    final String _sql = "SELECT filename FROM SyncUnlockedLevelEntity";
    // The query has 0 bind arguments.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Returns an empty list, not null, when nothing is queued.
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _item;
        // The query selects only filename, so index 0 is used directly instead of a lookup by
        // name.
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
