package com.rennonix.color.by.number.db;

import app.progress.AdsLevelDao;
import app.progress.AdsLevelDaoImpl;
import progress.AdsManager;
import progress.AdsManagerImpl;
import app.progress.FinishedLevelDao;
import app.progress.FinishedLevelDaoImpl;
import app.progress.FinishedLevelSyncDao;
import progress.FinishedLevelSyncDaoImpl;
import app.progress.NewTodayClickedDao;
import app.progress.NewTodayClickedDaoImpl;
import app.progress.StartTimeLevelDao;
import app.progress.StartTimeLevelDaoImpl;
import app.progress.StartedLevelDao;
import app.progress.StartedLevelDaoImpl;
import progress.UnlockedLevelDao;
import progress.UnlockedLevelDaoImpl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import t0.j_2;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  private volatile AdsLevelDao _adsLevelDao;

  private volatile FinishedLevelDao _finishedLevelDao;

  private volatile AdsManager _adsManager;

  private volatile StartedLevelDao _startedLevelDao;

  private volatile NewTodayClickedDao _newTodayClickedDao;

  private volatile UnlockedLevelDao _unlockedLevelDao;

  private volatile FinishedLevelSyncDao _finishedLevelSyncDao;

  private volatile StartTimeLevelDao _startTimeLevelDao;

  // Each getter uses the same double-checked pattern. The unlocked read skips the lock once the
  // field is set. The second check under the lock means two racing first calls still create only
  // one instance, and the field is volatile so the fully built object is what other threads read.
  @Override
  public AdsLevelDao adsLevelDao() {
    if (_adsLevelDao != null) {
      return _adsLevelDao;
    } else {
      synchronized(this) {
        if(_adsLevelDao == null) {
          _adsLevelDao = new AdsLevelDaoImpl(this);
        }
        return _adsLevelDao;
      }
    }
  }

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

  @Override
  public AdsManager adsManager() {
    if (_adsManager != null) {
      return _adsManager;
    } else {
      synchronized(this) {
        if(_adsManager == null) {
          _adsManager = new AdsManagerImpl(this);
        }
        return _adsManager;
      }
    }
  }

  // These names must match the eight tables created in a() below, and a new table has to be added
  // both there and here. Both maps are empty, so there are no shadow tables and no views.
  @Override
  protected p0.o_2 g() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new p0.o_2(this, _shadowTablesMap, _viewTables, "AdsLevelEntity","FinishedLevelEntity","UnlockedLevelEntity","StartedLevelEntity","SyncFinishedLevelEntity","SyncUnlockedLevelEntity","NewTodayClickedEntity","StartTimeLevelEntity");
  }

  @Override
  protected j_2 h(p0.f_2 configuration) {
    // The 2 matches the upper version of MIGRATION_1_2 in AppDatabase.
    final p0.w_2 _openCallback = new p0.w_2(configuration, new p0.w_2.b_2(2) {
      @Override
      public void a(t0.i_2 db) {
        // Every statement uses IF NOT EXISTS, so a table that already exists is kept with its
        // rows. The columns must stay identical to those checked in g() below.
        db.y("CREATE TABLE IF NOT EXISTS `AdsLevelEntity` (`filename` TEXT NOT NULL, `watch_ads_left` INTEGER NOT NULL, PRIMARY KEY(`filename`))");
        db.y("CREATE TABLE IF NOT EXISTS `FinishedLevelEntity` (`filename` TEXT NOT NULL, `finishTime` INTEGER NOT NULL, PRIMARY KEY(`filename`))");
        db.y("CREATE TABLE IF NOT EXISTS `UnlockedLevelEntity` (`filename` TEXT NOT NULL, PRIMARY KEY(`filename`))");
        db.y("CREATE TABLE IF NOT EXISTS `StartedLevelEntity` (`filename` TEXT NOT NULL, PRIMARY KEY(`filename`))");
        db.y("CREATE TABLE IF NOT EXISTS `SyncFinishedLevelEntity` (`filename` TEXT NOT NULL, `finishTime` INTEGER NOT NULL, PRIMARY KEY(`filename`))");
        db.y("CREATE TABLE IF NOT EXISTS `SyncUnlockedLevelEntity` (`filename` TEXT NOT NULL, PRIMARY KEY(`filename`))");
        db.y("CREATE TABLE IF NOT EXISTS `NewTodayClickedEntity` (`filename` TEXT NOT NULL, PRIMARY KEY(`filename`))");
        db.y("CREATE TABLE IF NOT EXISTS `StartTimeLevelEntity` (`filename` TEXT NOT NULL, `millis` INTEGER NOT NULL, PRIMARY KEY(`filename`))");
        db.y("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // This row stores the same hash string that is passed as the first string after the
        // callback. Change both together or neither.
        db.y("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '03328011bff7c27fdbb6e77288eeba35')");
      }

      @Override
      public void b(t0.i_2 db) {
        // Drops all eight tables. Only after that is each registered entry in h notified with
        // b(db).
        db.y("DROP TABLE IF EXISTS `AdsLevelEntity`");
        db.y("DROP TABLE IF EXISTS `FinishedLevelEntity`");
        db.y("DROP TABLE IF EXISTS `UnlockedLevelEntity`");
        db.y("DROP TABLE IF EXISTS `StartedLevelEntity`");
        db.y("DROP TABLE IF EXISTS `SyncFinishedLevelEntity`");
        db.y("DROP TABLE IF EXISTS `SyncUnlockedLevelEntity`");
        db.y("DROP TABLE IF EXISTS `NewTodayClickedEntity`");
        db.y("DROP TABLE IF EXISTS `StartTimeLevelEntity`");
        // h may be null, in which case no entry is notified. The size is read once before the loop
        // starts.
        if (AppDatabase_Impl.this.h != null) {
          for (int _i = 0, _size = AppDatabase_Impl.this.h.size(); _i < _size; _i++) {
            ((p0.u_2.b_2) AppDatabase_Impl.this.h.get(_i)).b(db);
          }
        }
      }

      @Override
      public void c(t0.i_2 db) {
        // Only the entries registered in h are notified. Nothing is created or dropped here.
        if (AppDatabase_Impl.this.h != null) {
          for (int _i = 0, _size = AppDatabase_Impl.this.h.size(); _i < _size; _i++) {
            ((p0.u_2.b_2) AppDatabase_Impl.this.h.get(_i)).a(db);
          }
        }
      }

      @Override
      public void d(t0.i_2 db) {
        // The handle is stored in a before u(db) and the per-entry c(db) calls run. Keep this
        // order.
        AppDatabase_Impl.this.a = db;
        AppDatabase_Impl.this.u(db);
        if (AppDatabase_Impl.this.h != null) {
          for (int _i = 0, _size = AppDatabase_Impl.this.h.size(); _i < _size; _i++) {
            ((p0.u_2.b_2) AppDatabase_Impl.this.h.get(_i)).c(db);
          }
        }
      }

      @Override
      public void e(t0.i_2 db) {
      }

      @Override
      public void f(t0.i_2 db) {
        r0.b_2.a(db);
      }

      // Checks each table in turn against what is actually on disk. It returns at the first
      // mismatch, so later tables go unchecked. The message names the table and prints both the
      // expected and the found description. It returns (true, null) only when all eight match.
      @Override
      public p0.w_2.c_2 g(t0.i_2 db) {
        final HashMap<String, r0.e_2.a_2> _columnsAdsLevelEntity = new HashMap<String, r0.e_2.a_2>(2);
        // In each map, filename alone gets 1 in the fourth argument and every other column gets 0.
        // This mirrors PRIMARY KEY(`filename`) in the CREATE statements above. Each map's capacity
        // is its column count: 2 here, 1 for the single-column tables.
        _columnsAdsLevelEntity.put("filename", new r0.e_2.a_2("filename", "TEXT", true, 1, null, 1));
        _columnsAdsLevelEntity.put("watch_ads_left", new r0.e_2.a_2("watch_ads_left", "INTEGER", true, 0, null, 1));
        // No table declares foreign keys or indices, so both sets stay empty. The CREATE
        // statements must not add any either, or the comparison fails.
        final HashSet<r0.e_2.c_2> _foreignKeysAdsLevelEntity = new HashSet<r0.e_2.c_2>(0);
        final HashSet<r0.e_2.e_3> _indicesAdsLevelEntity = new HashSet<r0.e_2.e_3>(0);
        final r0.e_2 _infoAdsLevelEntity = new r0.e_2("AdsLevelEntity", _columnsAdsLevelEntity, _foreignKeysAdsLevelEntity, _indicesAdsLevelEntity);
        final r0.e_2 _existingAdsLevelEntity = r0.e_2.a(db, "AdsLevelEntity");
        if (! _infoAdsLevelEntity.equals(_existingAdsLevelEntity)) {
          return new p0.w_2.c_2(false, "AdsLevelEntity(com.rennonix.color.by.number.db.AdsLevelEntity).\n"
                  + " Expected:\n" + _infoAdsLevelEntity + "\n"
                  + " Found:\n" + _existingAdsLevelEntity);
        }
        final HashMap<String, r0.e_2.a_2> _columnsFinishedLevelEntity = new HashMap<String, r0.e_2.a_2>(2);
        _columnsFinishedLevelEntity.put("filename", new r0.e_2.a_2("filename", "TEXT", true, 1, null, 1));
        _columnsFinishedLevelEntity.put("finishTime", new r0.e_2.a_2("finishTime", "INTEGER", true, 0, null, 1));
        final HashSet<r0.e_2.c_2> _foreignKeysFinishedLevelEntity = new HashSet<r0.e_2.c_2>(0);
        final HashSet<r0.e_2.e_3> _indicesFinishedLevelEntity = new HashSet<r0.e_2.e_3>(0);
        final r0.e_2 _infoFinishedLevelEntity = new r0.e_2("FinishedLevelEntity", _columnsFinishedLevelEntity, _foreignKeysFinishedLevelEntity, _indicesFinishedLevelEntity);
        final r0.e_2 _existingFinishedLevelEntity = r0.e_2.a(db, "FinishedLevelEntity");
        if (! _infoFinishedLevelEntity.equals(_existingFinishedLevelEntity)) {
          return new p0.w_2.c_2(false, "FinishedLevelEntity(com.rennonix.color.by.number.db.FinishedLevelEntity).\n"
                  + " Expected:\n" + _infoFinishedLevelEntity + "\n"
                  + " Found:\n" + _existingFinishedLevelEntity);
        }
        final HashMap<String, r0.e_2.a_2> _columnsUnlockedLevelEntity = new HashMap<String, r0.e_2.a_2>(1);
        _columnsUnlockedLevelEntity.put("filename", new r0.e_2.a_2("filename", "TEXT", true, 1, null, 1));
        final HashSet<r0.e_2.c_2> _foreignKeysUnlockedLevelEntity = new HashSet<r0.e_2.c_2>(0);
        final HashSet<r0.e_2.e_3> _indicesUnlockedLevelEntity = new HashSet<r0.e_2.e_3>(0);
        final r0.e_2 _infoUnlockedLevelEntity = new r0.e_2("UnlockedLevelEntity", _columnsUnlockedLevelEntity, _foreignKeysUnlockedLevelEntity, _indicesUnlockedLevelEntity);
        final r0.e_2 _existingUnlockedLevelEntity = r0.e_2.a(db, "UnlockedLevelEntity");
        if (! _infoUnlockedLevelEntity.equals(_existingUnlockedLevelEntity)) {
          return new p0.w_2.c_2(false, "UnlockedLevelEntity(com.rennonix.color.by.number.db.UnlockedLevelEntity).\n"
                  + " Expected:\n" + _infoUnlockedLevelEntity + "\n"
                  + " Found:\n" + _existingUnlockedLevelEntity);
        }
        final HashMap<String, r0.e_2.a_2> _columnsStartedLevelEntity = new HashMap<String, r0.e_2.a_2>(1);
        _columnsStartedLevelEntity.put("filename", new r0.e_2.a_2("filename", "TEXT", true, 1, null, 1));
        final HashSet<r0.e_2.c_2> _foreignKeysStartedLevelEntity = new HashSet<r0.e_2.c_2>(0);
        final HashSet<r0.e_2.e_3> _indicesStartedLevelEntity = new HashSet<r0.e_2.e_3>(0);
        final r0.e_2 _infoStartedLevelEntity = new r0.e_2("StartedLevelEntity", _columnsStartedLevelEntity, _foreignKeysStartedLevelEntity, _indicesStartedLevelEntity);
        final r0.e_2 _existingStartedLevelEntity = r0.e_2.a(db, "StartedLevelEntity");
        if (! _infoStartedLevelEntity.equals(_existingStartedLevelEntity)) {
          return new p0.w_2.c_2(false, "StartedLevelEntity(com.rennonix.color.by.number.db.StartedLevelEntity).\n"
                  + " Expected:\n" + _infoStartedLevelEntity + "\n"
                  + " Found:\n" + _existingStartedLevelEntity);
        }
        final HashMap<String, r0.e_2.a_2> _columnsSyncFinishedLevelEntity = new HashMap<String, r0.e_2.a_2>(2);
        _columnsSyncFinishedLevelEntity.put("filename", new r0.e_2.a_2("filename", "TEXT", true, 1, null, 1));
        _columnsSyncFinishedLevelEntity.put("finishTime", new r0.e_2.a_2("finishTime", "INTEGER", true, 0, null, 1));
        final HashSet<r0.e_2.c_2> _foreignKeysSyncFinishedLevelEntity = new HashSet<r0.e_2.c_2>(0);
        final HashSet<r0.e_2.e_3> _indicesSyncFinishedLevelEntity = new HashSet<r0.e_2.e_3>(0);
        final r0.e_2 _infoSyncFinishedLevelEntity = new r0.e_2("SyncFinishedLevelEntity", _columnsSyncFinishedLevelEntity, _foreignKeysSyncFinishedLevelEntity, _indicesSyncFinishedLevelEntity);
        final r0.e_2 _existingSyncFinishedLevelEntity = r0.e_2.a(db, "SyncFinishedLevelEntity");
        if (! _infoSyncFinishedLevelEntity.equals(_existingSyncFinishedLevelEntity)) {
          return new p0.w_2.c_2(false, "SyncFinishedLevelEntity(com.rennonix.color.by.number.db.SyncFinishedLevelEntity).\n"
                  + " Expected:\n" + _infoSyncFinishedLevelEntity + "\n"
                  + " Found:\n" + _existingSyncFinishedLevelEntity);
        }
        final HashMap<String, r0.e_2.a_2> _columnsSyncUnlockedLevelEntity = new HashMap<String, r0.e_2.a_2>(1);
        _columnsSyncUnlockedLevelEntity.put("filename", new r0.e_2.a_2("filename", "TEXT", true, 1, null, 1));
        final HashSet<r0.e_2.c_2> _foreignKeysSyncUnlockedLevelEntity = new HashSet<r0.e_2.c_2>(0);
        final HashSet<r0.e_2.e_3> _indicesSyncUnlockedLevelEntity = new HashSet<r0.e_2.e_3>(0);
        final r0.e_2 _infoSyncUnlockedLevelEntity = new r0.e_2("SyncUnlockedLevelEntity", _columnsSyncUnlockedLevelEntity, _foreignKeysSyncUnlockedLevelEntity, _indicesSyncUnlockedLevelEntity);
        final r0.e_2 _existingSyncUnlockedLevelEntity = r0.e_2.a(db, "SyncUnlockedLevelEntity");
        if (! _infoSyncUnlockedLevelEntity.equals(_existingSyncUnlockedLevelEntity)) {
          return new p0.w_2.c_2(false, "SyncUnlockedLevelEntity(com.rennonix.color.by.number.db.SyncUnlockedLevelEntity).\n"
                  + " Expected:\n" + _infoSyncUnlockedLevelEntity + "\n"
                  + " Found:\n" + _existingSyncUnlockedLevelEntity);
        }
        final HashMap<String, r0.e_2.a_2> _columnsNewTodayClickedEntity = new HashMap<String, r0.e_2.a_2>(1);
        _columnsNewTodayClickedEntity.put("filename", new r0.e_2.a_2("filename", "TEXT", true, 1, null, 1));
        final HashSet<r0.e_2.c_2> _foreignKeysNewTodayClickedEntity = new HashSet<r0.e_2.c_2>(0);
        final HashSet<r0.e_2.e_3> _indicesNewTodayClickedEntity = new HashSet<r0.e_2.e_3>(0);
        final r0.e_2 _infoNewTodayClickedEntity = new r0.e_2("NewTodayClickedEntity", _columnsNewTodayClickedEntity, _foreignKeysNewTodayClickedEntity, _indicesNewTodayClickedEntity);
        final r0.e_2 _existingNewTodayClickedEntity = r0.e_2.a(db, "NewTodayClickedEntity");
        if (! _infoNewTodayClickedEntity.equals(_existingNewTodayClickedEntity)) {
          return new p0.w_2.c_2(false, "NewTodayClickedEntity(com.rennonix.color.by.number.db.NewTodayClickedEntity).\n"
                  + " Expected:\n" + _infoNewTodayClickedEntity + "\n"
                  + " Found:\n" + _existingNewTodayClickedEntity);
        }
        // This is the table added by MIGRATION_1_2. It therefore has to match both the CREATE in
        // a() and the migration's statement.
        final HashMap<String, r0.e_2.a_2> _columnsStartTimeLevelEntity = new HashMap<String, r0.e_2.a_2>(2);
        _columnsStartTimeLevelEntity.put("filename", new r0.e_2.a_2("filename", "TEXT", true, 1, null, 1));
        _columnsStartTimeLevelEntity.put("millis", new r0.e_2.a_2("millis", "INTEGER", true, 0, null, 1));
        final HashSet<r0.e_2.c_2> _foreignKeysStartTimeLevelEntity = new HashSet<r0.e_2.c_2>(0);
        final HashSet<r0.e_2.e_3> _indicesStartTimeLevelEntity = new HashSet<r0.e_2.e_3>(0);
        final r0.e_2 _infoStartTimeLevelEntity = new r0.e_2("StartTimeLevelEntity", _columnsStartTimeLevelEntity, _foreignKeysStartTimeLevelEntity, _indicesStartTimeLevelEntity);
        final r0.e_2 _existingStartTimeLevelEntity = r0.e_2.a(db, "StartTimeLevelEntity");
        if (! _infoStartTimeLevelEntity.equals(_existingStartTimeLevelEntity)) {
          return new p0.w_2.c_2(false, "StartTimeLevelEntity(com.rennonix.color.by.number.db.StartTimeLevelEntity).\n"
                  + " Expected:\n" + _infoStartTimeLevelEntity + "\n"
                  + " Found:\n" + _existingStartTimeLevelEntity);
        }
        return new p0.w_2.c_2(true, null);
      }
    }, "03328011bff7c27fdbb6e77288eeba35", "c8f5c78f5d7695cae19c8e588e261652");
    // Combines the fields a and b of configuration with the open callback above. The helper is
    // obtained from configuration.c, not built here.
    final j_2.b_2 _sqliteConfig = j_2.b_2.a(configuration.a).d(configuration.b).c(_openCallback).b();
    final j_2 _helper = configuration.c.a(_sqliteConfig);
    return _helper;
  }

  @Override
  public List<q0.b_2> j(
      Map<Class<? extends q0.a_2>, q0.a_2> autoMigrationSpecs) {
    // There are no automatic migrations, so MIGRATION_1_2, registered in getInstance, is the only
    // path from version 1.
    return Arrays.asList();
  }

  @Override
  public Set<Class<? extends q0.a_2>> o() {
    // An empty set, consistent with the empty list returned by j().
    final HashSet<Class<? extends q0.a_2>> _autoMigrationSpecsSet = new HashSet<Class<? extends q0.a_2>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> p() {
    // Has one entry per DAO getter in this class, eight in all. A new DAO needs a line here as
    // well as a getter.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(AdsLevelDao.class, AdsLevelDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(FinishedLevelDao.class, FinishedLevelDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(AdsManager.class, AdsManagerImpl.getRequiredConverters());
    _typeConvertersMap.put(StartedLevelDao.class, StartedLevelDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(NewTodayClickedDao.class, NewTodayClickedDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(UnlockedLevelDao.class, UnlockedLevelDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(FinishedLevelSyncDao.class, FinishedLevelSyncDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(StartTimeLevelDao.class, StartTimeLevelDaoImpl.getRequiredConverters());
    return _typeConvertersMap;
  }
}
