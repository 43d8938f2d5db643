/*
 * Exercises the LevelProgressManager singleton against the Room database behind AppDatabase, one
 * store job per test: steps, finish times, unlocks, ads left, new-today clicks, resets and
 * clearing. The @Before method closes the database and deletes it so every test starts empty.
 * Where the manager exposes no reader, the tests read the DAOs directly. The last test writes an
 * old schema by hand before the first manager call, so opening the database migrates it.
 */
package app.progress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;

import com.rennonix.color.by.number.App;
import com.rennonix.color.by.number.api.body.FinishedLevel;
import com.rennonix.color.by.number.db.AppDatabase;
import com.rennonix.color.by.number.model.Level;
import com.rennonix.color.by.number.model.Step;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** The progress store jobs, run through LevelProgressManager against the real Room database. */
@RunWith(RobolectricTestRunner.class)
public class LevelProgressManagerTest {

    /**
     * One singleton serves every test. Only the database is reset between tests, so the assertions
     * expect every per-level answer to come from the database.
     */
    private final LevelProgressManager manager = LevelProgressManager.getInstance();

    /** AppDatabase keeps its instance in a static field that outlives each test's App. */
    @Before
    public void freshDatabase() throws Exception {
        // The private static "instance" field is read by reflection, because AppDatabase offers no
        // reset.
        Field field = AppDatabase.class.getDeclaredField("instance");
        field.setAccessible(true);
        AppDatabase database = (AppDatabase) field.get(null);
        if (database != null) {
            // The old connection is closed before its file is deleted, so no open handle stays on
            // the file.
            database.close();
        }
        // With the field null, the next AppDatabase.getInstance() builds a new database instead of
        // returning the closed one.
        field.set(null, null);
        // "levels" is the file name that the migration test also opens. Deleting it drops every
        // row the previous test left.
        App.getContext().deleteDatabase("levels");
    }

    /**
     * Builds a bare "png" level whose unlock price is the fallback that getRequiredAds returns
     * when no ads-left row exists.
     */
    private static Level level(String fileName, int unlockPrice) {
        Level level = new Level(fileName, "png");
        level.setUnlockPrice(unlockPrice);
        return level;
    }

    @Test
    public void startedLevelKeepsItsStepsUntilTheLastUndo() {
        // A null step is expected to be ignored: no started row is created.
        manager.pushStep("a", null);
        assertTrue(AppDatabase.getInstance().startedLevelDao().getFilenames().isEmpty());

        manager.pushStep("a", new Step(1, 2));
        manager.addSteps("a", Arrays.asList(new Step(3, 4), new Step(5, 6)));
        // One pushed step plus two added ones gives three steps, but still a single started row
        // for "a".
        assertEquals(Collections.singletonList("a"), AppDatabase.getInstance().startedLevelDao().getFilenames());
        assertEquals(3, manager.getSteps("a").size());
        // A level that never had a step yields an empty list, not null.
        assertTrue(manager.getSteps("b").isEmpty());

        // popStep returns the most recent step first: x 5, then 3, then 1.
        assertEquals(5, manager.popStep("a").getX());
        assertEquals(3, manager.popStep("a").getX());
        // The started row stays while any step is left. It goes only with the last pop, and a
        // further pop returns null.
        assertEquals(Collections.singletonList("a"), AppDatabase.getInstance().startedLevelDao().getFilenames());
        Step first = manager.popStep("a");
        assertEquals(1, first.getX());
        assertEquals(2, first.getY());
        assertTrue(AppDatabase.getInstance().startedLevelDao().getFilenames().isEmpty());
        assertNull(manager.popStep("a"));
    }

    @Test
    public void finishedLevelIsKeptAndWaitsForSyncUntilSent() {
        manager.markLevelFinished("a");
        manager.markLevelFinished("b");

        assertTrue(manager.hasFinishTime("a"));
        // hasFinishTime accepts either a file name or a Level.
        assertTrue(manager.hasFinishTime(level("b", 0)));
        assertFalse(manager.hasFinishTime("c"));
        assertEquals(new HashSet<>(Arrays.asList("a", "b")), manager.getFinishTimes().keySet());

        Set<FinishedLevel> waiting = manager.getFinishedLevelsToSync();
        assertEquals(2, waiting.size());
        for (FinishedLevel finished : waiting) {
            // Each sync entry carries the same finish time as the stored finish-time map.
            assertEquals(manager.getFinishTimes().get(finished.getFilename()).longValue(), finished.getFinishTime());
        }

        // The sent entry sets only its filename, so deletion is expected to match on filename
        // alone.
        FinishedLevel sent = new FinishedLevel();
        sent.setFilename("a");
        manager.deleteSyncedLevels(Collections.singleton(sent));
        // A null set must be accepted and change nothing.
        manager.deleteSyncedLevels(null);
        assertEquals(1, manager.getFinishedLevelsToSync().size());
        assertEquals("b", manager.getFinishedLevelsToSync().iterator().next().getFilename());
        // Removing the sync row leaves the finish time itself in place.
        assertTrue(manager.hasFinishTime("a"));
    }

    @Test
    public void unlockedLevelWaitsForSyncOnlyWhenUnlockedOneByOne() {
        manager.unlockLevel("a");
        manager.unlockLevels(Arrays.asList("b", "c"));
        manager.unlockLevel("a");

        assertTrue(manager.isLevelUnlocked("a"));
        assertTrue(manager.isLevelUnlocked("b"));
        assertTrue(manager.isLevelUnlocked("c"));
        assertFalse(manager.isLevelUnlocked("d"));
        // Only a one-by-one unlock queues a sync row; the bulk unlockLevels does not. Unlocking
        // "a" twice still yields a single entry.
        assertEquals(Collections.singleton("a"), manager.getUnlockedLevelsToSync());

        // An unknown name such as "x" in the synced set is ignored.
        manager.deleteSyncedUnlockedLevels(new HashSet<>(Arrays.asList("a", "x")));
        assertTrue(manager.getUnlockedLevelsToSync().isEmpty());
        assertTrue(manager.isLevelUnlocked("a"));
    }

    @Test
    public void newTodayClickIsRemembered() {
        manager.addNewTodayClick("a");
        // A second click for the same level must not fail.
        manager.addNewTodayClick("a");

        assertTrue(manager.isNewTodayClicked("a"));
        assertFalse(manager.isNewTodayClicked("b"));
    }

    @Test
    public void startTimeKeepsTheLatestMillisPerLevel() {
        StartTimeLevelDao dao = AppDatabase.getInstance().startTimeLevelDao();
        dao.insertAll(new StartTimeLevelEntity("a", 1));
        // The second insert for "a" is expected to replace the first, leaving two rows: "a" with 2
        // and "b" with 3.
        dao.insertAll(new StartTimeLevelEntity("a", 2), new StartTimeLevelEntity("b", 3));

        List<StartTimeLevelEntity> all = dao.getAll();
        assertEquals(2, all.size());
        for (StartTimeLevelEntity entity : all) {
            assertEquals("a".equals(entity.filename) ? 2 : 3, entity.millis);
        }
    }

    @Test
    public void adsLeftCountDownAndUnlockAtZero() {
        Level level = level("a", 3);
        // With no ads-left row, the required count falls back to the unlock price, 3.
        assertEquals(3, manager.getRequiredAds(level));

        manager.setAdsLeft("a", 2);
        assertEquals(2, manager.getRequiredAds(level));
        assertFalse(manager.isLevelUnlocked("a"));

        // Reaching 0 ads left counts as unlocked and queues a sync row, as unlockLevel does.
        manager.setAdsLeft("a", 0);
        assertEquals(0, manager.getRequiredAds(level));
        assertTrue(manager.isLevelUnlocked("a"));
        assertEquals(Collections.singleton("a"), manager.getUnlockedLevelsToSync());
    }

    @Test
    public void exclusiveLevelNeedsItsVideosUnlessJigsaw() {
        Level level = level("e", 1);
        level.setUnlockType(Level.UNLOCK_TYPE_EXCLUSIVE);
        level.setExclusiveVideos(5);
        // An exclusive level requires its exclusive video count, 5, instead of its unlock price,
        // 1.
        assertEquals(5, manager.getRequiredAds(level));

        level.setJigsaw(true);
        // Marking the same level as jigsaw brings back the unlock price, 1.
        assertEquals(1, manager.getRequiredAds(level));
    }

    @Test
    public void resetLevelsKeepFinishedRowsAtTimeZero() {
        manager.markLevelFinished("a");
        manager.resetLevels(new HashSet<>(Arrays.asList("a", "b")));

        // The already finished "a" keeps its row with finish time 0. "b" gains a finish time, a
        // new-today click and a started row.
        assertEquals(Long.valueOf(0), manager.getFinishTimes().get("a"));
        assertTrue(manager.hasFinishTime("b"));
        assertTrue(manager.isNewTodayClicked("b"));
        assertEquals(new HashSet<>(Arrays.asList("a", "b")),
                new HashSet<>(AppDatabase.getInstance().startedLevelDao().getFilenames()));
    }

    @Test
    public void resetLevelForgetsFinishAndSteps() {
        Level level = level("a", 0);
        manager.pushStep("a", new Step(1, 1));
        manager.markLevelFinished("a");

        // A single reset removes the finish time, the steps and the started row.
        manager.resetLevel(level);

        assertFalse(manager.hasFinishTime(level));
        assertTrue(manager.getSteps("a").isEmpty());
        assertTrue(AppDatabase.getInstance().startedLevelDao().getFilenames().isEmpty());
    }

    @Test
    public void filesMayBeDeletedOnlyForUntouchedLevels() {
        Level untouched = level("a", 0);
        Level started = level("b", 0);
        Level finished = level("c", 0);
        manager.pushStep("b", new Step(1, 1));
        manager.markLevelFinished("c");

        // Files may be deleted only when the level has neither steps nor a finish time.
        assertTrue(manager.canDeleteFiles(untouched));
        assertFalse(manager.canDeleteFiles(started));
        assertFalse(manager.canDeleteFiles(finished));
    }

    @Test
    public void clearAllEmptiesTheStore() {
        manager.markLevelFinished("a");
        manager.setAdsLeft("b", 0);
        manager.setAdsLeft("c", 4);
        manager.addNewTodayClick("d");
        manager.pushStep("e", new Step(1, 1));

        manager.clearAll();

        assertTrue(manager.getFinishTimes().isEmpty());
        assertTrue(manager.getFinishedLevelsToSync().isEmpty());
        assertTrue(manager.getUnlockedLevelsToSync().isEmpty());
        assertFalse(manager.isLevelUnlocked("b"));
        // "c" had 4 ads left. After clearAll the answer is the price-0 fallback, which proves its
        // row is gone.
        assertEquals(0, manager.getRequiredAds(level("c", 0)));
        assertFalse(manager.isNewTodayClicked("d"));
        assertTrue(AppDatabase.getInstance().startedLevelDao().getFilenames().isEmpty());
    }

    /** A version 1 database (no start-time table) is migrated to version 2 and keeps its rows. */
    @Test
    public void version1DatabaseIsMigratedWithItsProgress() {
        // The file is written before any AppDatabase.getInstance() call in this test, because
        // freshDatabase nulled the instance.
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(App.getContext().getDatabasePath("levels"), null);
        for (String table : Arrays.asList("UnlockedLevelEntity", "StartedLevelEntity",
                "SyncUnlockedLevelEntity", "NewTodayClickedEntity")) {
            old.execSQL("CREATE TABLE `" + table + "` (`filename` TEXT NOT NULL, PRIMARY KEY(`filename`))");
        }
        old.execSQL("CREATE TABLE `AdsLevelEntity` (`filename` TEXT NOT NULL, `watch_ads_left` INTEGER NOT NULL, PRIMARY KEY(`filename`))");
        old.execSQL("CREATE TABLE `FinishedLevelEntity` (`filename` TEXT NOT NULL, `finishTime` INTEGER NOT NULL, PRIMARY KEY(`filename`))");
        old.execSQL("CREATE TABLE `SyncFinishedLevelEntity` (`filename` TEXT NOT NULL, `finishTime` INTEGER NOT NULL, PRIMARY KEY(`filename`))");
        old.execSQL("INSERT INTO FinishedLevelEntity VALUES ('a', 7)");
        // setVersion(1) stamps the file as version 1, so Room runs the migration when it first
        // opens the file.
        old.setVersion(1);
        old.close();

        // The first manager call opens and migrates the database, and the finished row "a" with
        // time 7 must survive.
        assertEquals(Long.valueOf(7), manager.getFinishTimes().get("a"));
        // An insert that succeeds proves the migration created the start-time table.
        AppDatabase.getInstance().startTimeLevelDao().insertAll(new StartTimeLevelEntity("a", 1));
        assertEquals(1, AppDatabase.getInstance().startTimeLevelDao().getAll().size());
    }
}
