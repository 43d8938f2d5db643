/*
 * Implements AppDatabase on Room. It builds each of the eight DAO implementations lazily,
 * registers the eight tables for change tracking, and supplies the open helper that creates,
 * validates, drops and clears those tables. Room passes the builder's configuration to
 * createOpenHelper, and the RoomOpenHelper wrapping the delegate calls createAllTables for a new
 * file, onPreMigrate, migrations and onValidateSchema when upgrading, and onOpen each time the
 * file opens. The delegate writes mDatabase and reads mCallbacks, both inherited from
 * RoomDatabase. Table names, column definitions, the identity hash and schema version 2 must agree
 * across createAllTables, onValidateSchema, createInvalidationTracker and clearAllTables.
 */
package com.rennonix.color.by.number.db;

import app.progress.AdsLevelDao;
import app.progress.AdsLevelDaoImpl;
import app.progress.LevelLockDao;
import app.progress.LevelLockDaoImpl;
import app.progress.FinishedLevelDao;
import app.progress.FinishedLevelDaoImpl;
import app.progress.FinishedLevelSyncDao;
import app.progress.FinishedLevelSyncDaoImpl;
import app.progress.NewTodayClickedDao;
import app.progress.NewTodayClickedDaoImpl;
import app.progress.StartTimeLevelDao;
import app.progress.StartTimeLevelDaoImpl;
import app.progress.StartedLevelDao;
import app.progress.StartedLevelDaoImpl;
import app.progress.UnlockedLevelDao;
import app.progress.UnlockedLevelDaoImpl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // Every DAO field starts null and is set at most once, inside synchronized(this). Volatile makes
  // the unlocked read in each accessor see either null or a fully constructed DAO.
  private volatile AdsLevelDao _adsLevelDao;

  private volatile FinishedLevelDao _finishedLevelDao;

  private volatile LevelLockDao _levelLockDao;

  private volatile StartedLevelDao _startedLevelDao;

  private volatile NewTodayClickedDao _newTodayClickedDao;

  private volatile UnlockedLevelDao _unlockedLevelDao;

  private volatile FinishedLevelSyncDao _finishedLevelSyncDao;

  private volatile StartTimeLevelDao _startTimeLevelDao;

  // Double-checked lazy creation. The fast path returns the cached DAO without locking. Otherwise
  // the lock on this database is taken and the field is checked again, so two threads racing on
  // the first call still get the same AdsLevelDaoImpl.
  @Override
  public AdsLevelDao adsLevelDao() {
    if (_adsLevelDao != null) {
      return _adsLevelDao;
    } else {
      synchronized(this) {
        if(_adsLevelDao == null) {
          // The implementation receives this database instance in its constructor.
          _adsLevelDao = new AdsLevelDaoImpl(this);
        }
        return _adsLevelDao;
      }
    }
  }

  // Same locking as adsLevelDao(). After the first call, each later call returns the same
  // FinishedLevelDaoImpl for the life of this object.
  @Override
  public FinishedLevelDao finishedLevelDao() {
    if (_finishedLevelDao != null) {
      return _finishedLevelDao;
    } else {
      synchronized(this) {
        if(_finishedLevelDao == null) {
          _finishedLevelDao = new FinishedLevelDaoImpl(this);
        }
        return _finishedLevelDao;
      }
    }
  }

  // Same double-checked pattern; the lock is this object, so it is shared with every other
  // accessor here and with any other code that synchronizes on the database.
  @Override
  public NewTodayClickedDao newTodayClickedDao() {
    if (_newTodayClickedDao != null) {
      return _newTodayClickedDao;
    } else {
      synchronized(this) {
        if(_newTodayClickedDao == null) {
          _newTodayClickedDao = new NewTodayClickedDaoImpl(this);
        }
        return _newTodayClickedDao;
      }
    }
  }

  // Same pattern. This DAO's table, StartTimeLevelEntity, is the one that a version 1 file gets
  // only through MIGRATION_1_2.
  @Override
  public StartTimeLevelDao startTimeLevelDao() {
    if (_startTimeLevelDao != null) {
      return _startTimeLevelDao;
    } else {
      synchronized(this) {
        if(_startTimeLevelDao == null) {
          _startTimeLevelDao = new StartTimeLevelDaoImpl(this);
        }
        return _startTimeLevelDao;
      }
    }
  }

  // Same pattern as the other accessors: unlocked read first, then a locked re-check before
  // construction.
  @Override
  public StartedLevelDao startedLevelDao() {
    if (_startedLevelDao != null) {
      return _startedLevelDao;
    } else {
      synchronized(this) {
        if(_startedLevelDao == null) {
          _startedLevelDao = new StartedLevelDaoImpl(this);
        }
        return _startedLevelDao;
      }
    }
  }

  // Same pattern; the DAO is created on first request, not when the database is built.
  @Override
  public FinishedLevelSyncDao finishedLevelSyncDao() {
    if (_finishedLevelSyncDao != null) {
      return _finishedLevelSyncDao;
    } else {
      synchronized(this) {
        if(_finishedLevelSyncDao == null) {
          _finishedLevelSyncDao = new FinishedLevelSyncDaoImpl(this);
        }
        return _finishedLevelSyncDao;
      }
    }
  }

  // Same pattern; the value returned inside the lock is read from the field, so a thread that lost
  // the race gets the winner's DAO.
  @Override
  public UnlockedLevelDao unlockedLevelDao() {
    if (_unlockedLevelDao != null) {
      return _unlockedLevelDao;
    } else {
      synchronized(this) {
        if(_unlockedLevelDao == null) {
          _unlockedLevelDao = new UnlockedLevelDaoImpl(this);
        }
        return _unlockedLevelDao;
      }
    }
  }

  // Same pattern. The field is declared third among the fields, but that order has no effect on
  // creation, which happens per accessor on first call.
  @Override
  public LevelLockDao levelLockDao() {
    if (_levelLockDao != null) {
      return _levelLockDao;
    } else {
      synchronized(this) {
        if(_levelLockDao == null) {
          _levelLockDao = new LevelLockDaoImpl(this);
        }
        return _levelLockDao;
      }
    }
  }

  // These names must match the eight tables created in createAllTables() below, and a new table has to be added
  // both there and here. Both maps are empty, so there are no shadow tables and no views.
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Both maps are built with capacity 0 because nothing is ever put into them.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // A table is tracked only if its name appears in this list, so a write to a table left out
    // here would not be reported to observers of table changes.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "AdsLevelEntity","FinishedLevelEntity","UnlockedLevelEntity","StartedLevelEntity","SyncFinishedLevelEntity","SyncUnlockedLevelEntity","NewTodayClickedEntity","StartTimeLevelEntity");
  }

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The Delegate carries schema version 2. The two strings after the delegate are the identity
    // hash and a second hash. On open, Room compares the identity_hash stored in room_master_table
    // with them and rejects a file whose stored hash does not match.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(SupportSQLiteDatabase db) {
        // Every statement uses IF NOT EXISTS, so a table that already exists is kept with its
        // rows. The columns must stay identical to those checked in onValidateSchema() below.
        db.execSQL("CREATE TABLE IF NOT EXISTS `AdsLevelEntity` (`filename` TEXT NOT NULL, `watch_ads_left` INTEGER NOT NULL, PRIMARY KEY(`filename`))");
        // Each table has filename as its only primary key column, so it holds at most one row per
        // filename. In plain SQL, an INSERT of a filename that already exists violates the key.
        db.execSQL("CREATE TABLE IF NOT EXISTS `FinishedLevelEntity` (`filename` TEXT NOT NULL, `finishTime` INTEGER NOT NULL, PRIMARY KEY(`filename`))");
        // This table's only column is its key, so the presence of a row is all it stores.
        db.execSQL("CREATE TABLE IF NOT EXISTS `UnlockedLevelEntity` (`filename` TEXT NOT NULL, PRIMARY KEY(`filename`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `StartedLevelEntity` (`filename` TEXT NOT NULL, PRIMARY KEY(`filename`))");
        // Same columns as FinishedLevelEntity. Validation checks each table against its own name,
        // so the two can be changed independently.
        db.execSQL("CREATE TABLE IF NOT EXISTS `SyncFinishedLevelEntity` (`filename` TEXT NOT NULL, `finishTime` INTEGER NOT NULL, PRIMARY KEY(`filename`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `SyncUnlockedLevelEntity` (`filename` TEXT NOT NULL, PRIMARY KEY(`filename`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `NewTodayClickedEntity` (`filename` TEXT NOT NULL, PRIMARY KEY(`filename`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `StartTimeLevelEntity` (`filename` TEXT NOT NULL, `millis` INTEGER NOT NULL, PRIMARY KEY(`filename`))");
        // room_master_table holds a single row with id 42. INSERT OR REPLACE overwrites that row
        // instead of adding a second one. The stored identity_hash must equal the first hash
        // string passed to RoomOpenHelper at the end of the delegate.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '03328011bff7c27fdbb6e77288eeba35')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase db) {
        // Drops all eight tables. Only after that is each registered entry in mCallbacks notified with
        // onDestructiveMigration(db).
        db.execSQL("DROP TABLE IF EXISTS `AdsLevelEntity`");
        db.execSQL("DROP TABLE IF EXISTS `FinishedLevelEntity`");
        db.execSQL("DROP TABLE IF EXISTS `UnlockedLevelEntity`");
        db.execSQL("DROP TABLE IF EXISTS `StartedLevelEntity`");
        db.execSQL("DROP TABLE IF EXISTS `SyncFinishedLevelEntity`");
        db.execSQL("DROP TABLE IF EXISTS `SyncUnlockedLevelEntity`");
        db.execSQL("DROP TABLE IF EXISTS `NewTodayClickedEntity`");
        db.execSQL("DROP TABLE IF EXISTS `StartTimeLevelEntity`");
        // mCallbacks may be null, in which case no entry is notified. The size is read once before the loop
        // starts.
        if (AppDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = AppDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            ((RoomDatabase.Callback) AppDatabase_Impl.this.mCallbacks.get(_i)).onDestructiveMigration(db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase db) {
        // Only the entries registered in mCallbacks are notified. Nothing is created or dropped here.
        if (AppDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = AppDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            ((RoomDatabase.Callback) AppDatabase_Impl.this.mCallbacks.get(_i)).onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase db) {
        // The handle is stored in mDatabase before internalInitInvalidationTracker(db) and the
        // per-entry onOpen(db) calls run. Keep this order.
        AppDatabase_Impl.this.mDatabase = db;
        // The tracker is initialised with the handle that was just opened, before any user
        // callback can issue queries through this database.
        AppDatabase_Impl.this.internalInitInvalidationTracker(db);
        if (AppDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = AppDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            ((RoomDatabase.Callback) AppDatabase_Impl.this.mCallbacks.get(_i)).onOpen(db);
          }
        }
      }

      // No work runs after migrations.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase db) {
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase db) {
        // Before migrating, drops Room's FTS sync triggers from the file; none of the eight CREATE
        // statements here makes an FTS table.
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
        // Each expected table is described column by column. TableInfo.Column takes the name, the
        // declared type, a not-null flag, the position in the primary key (1 for filename, 0 for a
        // column outside the key), a default value (none here), and a final flag.
        final HashMap<String, TableInfo.Column> _columnsAdsLevelEntity = new HashMap<String, TableInfo.Column>(2);
        _columnsAdsLevelEntity.put("filename", new TableInfo.Column("filename", "TEXT", true, 1, null, 1));
        _columnsAdsLevelEntity.put("watch_ads_left", new TableInfo.Column("watch_ads_left", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAdsLevelEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAdsLevelEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAdsLevelEntity = new TableInfo("AdsLevelEntity", _columnsAdsLevelEntity, _foreignKeysAdsLevelEntity, _indicesAdsLevelEntity);
        // TableInfo.read builds the same kind of description from the live file, so a missing
        // table, an extra column or a differently typed column compares unequal.
        final TableInfo _existingAdsLevelEntity = TableInfo.read(db, "AdsLevelEntity");
        // A mismatch returns at once with the expected and found descriptions, so later tables are
        // not checked. For example, if watch_ads_left existed without NOT NULL, this first check
        // fails and the message names AdsLevelEntity.
        if (! _infoAdsLevelEntity.equals(_existingAdsLevelEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "AdsLevelEntity(com.rennonix.color.by.number.db.AdsLevelEntity).\n"
                  + " Expected:\n" + _infoAdsLevelEntity + "\n"
                  + " Found:\n" + _existingAdsLevelEntity);
        }
        // Two entries: filename as key position 1, and finishTime as a non-key INTEGER that cannot
        // be null.
        final HashMap<String, TableInfo.Column> _columnsFinishedLevelEntity = new HashMap<String, TableInfo.Column>(2);
        _columnsFinishedLevelEntity.put("filename", new TableInfo.Column("filename", "TEXT", true, 1, null, 1));
        _columnsFinishedLevelEntity.put("finishTime", new TableInfo.Column("finishTime", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFinishedLevelEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFinishedLevelEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFinishedLevelEntity = new TableInfo("FinishedLevelEntity", _columnsFinishedLevelEntity, _foreignKeysFinishedLevelEntity, _indicesFinishedLevelEntity);
        final TableInfo _existingFinishedLevelEntity = TableInfo.read(db, "FinishedLevelEntity");
        if (! _infoFinishedLevelEntity.equals(_existingFinishedLevelEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "FinishedLevelEntity(com.rennonix.color.by.number.db.FinishedLevelEntity).\n"
                  + " Expected:\n" + _infoFinishedLevelEntity + "\n"
                  + " Found:\n" + _existingFinishedLevelEntity);
        }
        // Single-column tables such as this one are compared on filename alone, with no foreign
        // keys and no indices expected.
        final HashMap<String, TableInfo.Column> _columnsUnlockedLevelEntity = new HashMap<String, TableInfo.Column>(1);
        _columnsUnlockedLevelEntity.put("filename", new TableInfo.Column("filename", "TEXT", true, 1, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUnlockedLevelEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUnlockedLevelEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUnlockedLevelEntity = new TableInfo("UnlockedLevelEntity", _columnsUnlockedLevelEntity, _foreignKeysUnlockedLevelEntity, _indicesUnlockedLevelEntity);
        final TableInfo _existingUnlockedLevelEntity = TableInfo.read(db, "UnlockedLevelEntity");
        if (! _infoUnlockedLevelEntity.equals(_existingUnlockedLevelEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "UnlockedLevelEntity(com.rennonix.color.by.number.db.UnlockedLevelEntity).\n"
                  + " Expected:\n" + _infoUnlockedLevelEntity + "\n"
                  + " Found:\n" + _existingUnlockedLevelEntity);
        }
        final HashMap<String, TableInfo.Column> _columnsStartedLevelEntity = new HashMap<String, TableInfo.Column>(1);
        _columnsStartedLevelEntity.put("filename", new TableInfo.Column("filename", "TEXT", true, 1, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysStartedLevelEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesStartedLevelEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoStartedLevelEntity = new TableInfo("StartedLevelEntity", _columnsStartedLevelEntity, _foreignKeysStartedLevelEntity, _indicesStartedLevelEntity);
        final TableInfo _existingStartedLevelEntity = TableInfo.read(db, "StartedLevelEntity");
        if (! _infoStartedLevelEntity.equals(_existingStartedLevelEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "StartedLevelEntity(com.rennonix.color.by.number.db.StartedLevelEntity).\n"
                  + " Expected:\n" + _infoStartedLevelEntity + "\n"
                  + " Found:\n" + _existingStartedLevelEntity);
        }
        // Checked with the same two columns as FinishedLevelEntity, but against its own table
        // name.
        final HashMap<String, TableInfo.Column> _columnsSyncFinishedLevelEntity = new HashMap<String, TableInfo.Column>(2);
        _columnsSyncFinishedLevelEntity.put("filename", new TableInfo.Column("filename", "TEXT", true, 1, null, 1));
        _columnsSyncFinishedLevelEntity.put("finishTime", new TableInfo.Column("finishTime", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSyncFinishedLevelEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSyncFinishedLevelEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSyncFinishedLevelEntity = new TableInfo("SyncFinishedLevelEntity", _columnsSyncFinishedLevelEntity, _foreignKeysSyncFinishedLevelEntity, _indicesSyncFinishedLevelEntity);
        final TableInfo _existingSyncFinishedLevelEntity = TableInfo.read(db, "SyncFinishedLevelEntity");
        if (! _infoSyncFinishedLevelEntity.equals(_existingSyncFinishedLevelEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "SyncFinishedLevelEntity(com.rennonix.color.by.number.db.SyncFinishedLevelEntity).\n"
                  + " Expected:\n" + _infoSyncFinishedLevelEntity + "\n"
                  + " Found:\n" + _existingSyncFinishedLevelEntity);
        }
        // Same single key column as UnlockedLevelEntity, checked separately.
        final HashMap<String, TableInfo.Column> _columnsSyncUnlockedLevelEntity = new HashMap<String, TableInfo.Column>(1);
        _columnsSyncUnlockedLevelEntity.put("filename", new TableInfo.Column("filename", "TEXT", true, 1, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSyncUnlockedLevelEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSyncUnlockedLevelEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSyncUnlockedLevelEntity = new TableInfo("SyncUnlockedLevelEntity", _columnsSyncUnlockedLevelEntity, _foreignKeysSyncUnlockedLevelEntity, _indicesSyncUnlockedLevelEntity);
        final TableInfo _existingSyncUnlockedLevelEntity = TableInfo.read(db, "SyncUnlockedLevelEntity");
        if (! _infoSyncUnlockedLevelEntity.equals(_existingSyncUnlockedLevelEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "SyncUnlockedLevelEntity(com.rennonix.color.by.number.db.SyncUnlockedLevelEntity).\n"
                  + " Expected:\n" + _infoSyncUnlockedLevelEntity + "\n"
                  + " Found:\n" + _existingSyncUnlockedLevelEntity);
        }
        final HashMap<String, TableInfo.Column> _columnsNewTodayClickedEntity = new HashMap<String, TableInfo.Column>(1);
        _columnsNewTodayClickedEntity.put("filename", new TableInfo.Column("filename", "TEXT", true, 1, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysNewTodayClickedEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesNewTodayClickedEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoNewTodayClickedEntity = new TableInfo("NewTodayClickedEntity", _columnsNewTodayClickedEntity, _foreignKeysNewTodayClickedEntity, _indicesNewTodayClickedEntity);
        final TableInfo _existingNewTodayClickedEntity = TableInfo.read(db, "NewTodayClickedEntity");
        if (! _infoNewTodayClickedEntity.equals(_existingNewTodayClickedEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "NewTodayClickedEntity(com.rennonix.color.by.number.db.NewTodayClickedEntity).\n"
                  + " Expected:\n" + _infoNewTodayClickedEntity + "\n"
                  + " Found:\n" + _existingNewTodayClickedEntity);
        }
        // This is the table added by MIGRATION_1_2. It therefore has to match both the CREATE in
        // createAllTables() and the migration's statement.
        final HashMap<String, TableInfo.Column> _columnsStartTimeLevelEntity = new HashMap<String, TableInfo.Column>(2);
        _columnsStartTimeLevelEntity.put("filename", new TableInfo.Column("filename", "TEXT", true, 1, null, 1));
        _columnsStartTimeLevelEntity.put("millis", new TableInfo.Column("millis", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysStartTimeLevelEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesStartTimeLevelEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoStartTimeLevelEntity = new TableInfo("StartTimeLevelEntity", _columnsStartTimeLevelEntity, _foreignKeysStartTimeLevelEntity, _indicesStartTimeLevelEntity);
        final TableInfo _existingStartTimeLevelEntity = TableInfo.read(db, "StartTimeLevelEntity");
        if (! _infoStartTimeLevelEntity.equals(_existingStartTimeLevelEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "StartTimeLevelEntity(com.rennonix.color.by.number.db.StartTimeLevelEntity).\n"
                  + " Expected:\n" + _infoStartTimeLevelEntity + "\n"
                  + " Found:\n" + _existingStartTimeLevelEntity);
        }
        // Reached only when all eight tables compare equal, in the order they are checked above.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "03328011bff7c27fdbb6e77288eeba35", "c8f5c78f5d7695cae19c8e588e261652");
    // Combines the context and name of configuration with the open callback above. The helper is
    // obtained from configuration.sqliteOpenHelperFactory, not built here.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openCallback).build();
    // Whatever factory the builder configured creates the helper, and Room drives the callback
    // above through it.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public void clearAllTables() {
    // The thread assertion runs before anything else. getWritableDatabase can open the file, and
    // so run the open callbacks above, if it is not open yet.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All eight DELETEs share one transaction. If any of them throws, endTransaction runs
      // without setTransactionSuccessful and every delete is rolled back.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `AdsLevelEntity`");
      _db.execSQL("DELETE FROM `FinishedLevelEntity`");
      _db.execSQL("DELETE FROM `UnlockedLevelEntity`");
      _db.execSQL("DELETE FROM `StartedLevelEntity`");
      _db.execSQL("DELETE FROM `SyncFinishedLevelEntity`");
      _db.execSQL("DELETE FROM `SyncUnlockedLevelEntity`");
      _db.execSQL("DELETE FROM `NewTodayClickedEntity`");
      _db.execSQL("DELETE FROM `StartTimeLevelEntity`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction, so it is skipped when an outer transaction is
      // still open after endTransaction above.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public List<Migration> getAutoMigrations(
      Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    // No automatic migrations are declared. The only migration is MIGRATION_1_2, added through the
    // builder in AppDatabase.getInstance().
    return Arrays.asList();
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // An empty set, consistent with the empty list returned by getAutoMigrations().
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Keys are the eight DAO interfaces. Each is paired with the list returned by the static
    // getRequiredConverters() of its implementation.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(AdsLevelDao.class, AdsLevelDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(FinishedLevelDao.class, FinishedLevelDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(LevelLockDao.class, LevelLockDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(StartedLevelDao.class, StartedLevelDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(NewTodayClickedDao.class, NewTodayClickedDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(UnlockedLevelDao.class, UnlockedLevelDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(FinishedLevelSyncDao.class, FinishedLevelSyncDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(StartTimeLevelDao.class, StartTimeLevelDaoImpl.getRequiredConverters());
    return _typeConvertersMap;
  }
}
