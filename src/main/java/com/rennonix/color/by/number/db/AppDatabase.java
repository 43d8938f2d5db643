/*
 * Declares the Room database that holds level progress records and hands out one shared instance
 * of it. The instance is built on first use from the application context and stored in a file
 * named levels. Queries on the main thread are allowed, and a version 1 file is upgraded with
 * MIGRATION_1_2. Callers reach the tables only through the eight DAO accessors.
 */
package com.rennonix.color.by.number.db;

import com.rennonix.color.by.number.App;

import app.progress.AdsLevelDao;
import app.progress.LevelLockDao;
import app.progress.FinishedLevelDao;
import app.progress.FinishedLevelSyncDao;
import app.progress.NewTodayClickedDao;
import app.progress.StartTimeLevelDao;
import app.progress.StartedLevelDao;
import app.progress.UnlockedLevelDao;

import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;

import androidx.sqlite.db.SupportSQLiteDatabase;

public abstract class AppDatabase extends RoomDatabase {
    /**
     * Volatile, so the unlocked null check in getInstance() sees either null or a fully built
     * database.
     */
    private static volatile AppDatabase instance;

    // Version 1 -> 2: adds the table holding level start times.
    static final Migration MIGRATION_1_2 = new Migration(1, 2) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // A version 1 file gains only this table on upgrade, and rows already in the older
            // tables stay as they were.
            database.execSQL("CREATE TABLE `StartTimeLevelEntity` ("
                    + "`filename` TEXT NOT NULL, "
                    + "`millis` INTEGER NOT NULL, "
                    + "PRIMARY KEY(`filename`))");
        }
    };

    /**
     * The first call builds the database, and every later call returns that same object.
     */
    public static synchronized AppDatabase getInstance() {
        if (instance == null) {
            synchronized (AppDatabase.class) {
                if (instance == null) {
                    instance = Room.databaseBuilder(App.getContext(), AppDatabase.class, "levels")
                            .allowMainThreadQueries()
                            .addMigrations(MIGRATION_1_2)
                            .build();
                }
            }
        }
        return instance;
    }

    abstract public AdsLevelDao adsLevelDao();

    abstract public FinishedLevelDao finishedLevelDao();

    abstract public NewTodayClickedDao newTodayClickedDao();

    abstract public StartTimeLevelDao startTimeLevelDao();

    abstract public StartedLevelDao startedLevelDao();

    abstract public FinishedLevelSyncDao finishedLevelSyncDao();

    abstract public UnlockedLevelDao unlockedLevelDao();

    abstract public  LevelLockDao levelLockDao();
}
