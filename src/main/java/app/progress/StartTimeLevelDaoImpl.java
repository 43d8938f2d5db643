/*
 * Implements StartTimeLevelDao on a RoomDatabase. Inserts run in one transaction through an INSERT
 * OR REPLACE adapter. getAll reads every row into StartTimeLevelEntity objects, then closes the
 * cursor and releases the pooled query in finally.
 */
package app.progress;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

@SuppressWarnings({"unchecked", "deprecation"})
public final class StartTimeLevelDaoImpl implements StartTimeLevelDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<StartTimeLevelEntity> __insertionAdapterOfStartTimeLevelEntity;

  public StartTimeLevelDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfStartTimeLevelEntity = new EntityInsertionAdapter<StartTimeLevelEntity>(__db) {
      @Override
      public String createQuery() {
        // REPLACE on the filename key keeps one row per level; writing ('a', 200) over ('a', 100)
        // leaves millis at 200.
        return "INSERT OR REPLACE INTO `StartTimeLevelEntity` (`filename`,`millis`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, StartTimeLevelEntity value) {
        if (value.filename == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.filename);
        }
        // millis is a primitive long, so it is always bound as a number.
        stmt.bindLong(2, value.millis);
      }
    };
  }

  // Empty because String and long columns need no converter.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void insertAll(final StartTimeLevelEntity... startTimeLevelEntities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole varargs batch commits together or, on an exception, not at all.
      __insertionAdapterOfStartTimeLevelEntity.insert(startTimeLevelEntities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<StartTimeLevelEntity> getAll() {
    final String _sql = "SELECT * FROM StartTimeLevelEntity";
    // The query takes no bind arguments, so the pooled object has zero slots.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // The read runs outside a transaction; false skips cursor copying.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfFilename = CursorUtil.getColumnIndexOrThrow(_cursor, "filename");
      final int _cursorIndexOfMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "millis");
      // Presized from getCount; an empty table returns an empty list rather than null.
      final List<StartTimeLevelEntity> _result = new ArrayList<StartTimeLevelEntity>(_cursor.getCount());
      // The query has no ORDER BY, so rows come in whatever order SQLite returns.
      while(_cursor.moveToNext()) {
        final StartTimeLevelEntity _item;
        final String _tmpFilename;
        if (_cursor.isNull(_cursorIndexOfFilename)) {
          _tmpFilename = null;
        } else {
          _tmpFilename = _cursor.getString(_cursorIndexOfFilename);
        }
        final long _tmpMillis;
        _tmpMillis = _cursor.getLong(_cursorIndexOfMillis);
        _item = new StartTimeLevelEntity(_tmpFilename,_tmpMillis);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
