/*
 * Drives SyncDataAsyncTask through LevelProgressManager and AppPrefs calls alone, with no screen.
 * The request log of GameServerStandIn shows what was sent. The tests expect a saved login or a
 * change in level progress to start a sync. waitForSync runs the main looper until the task's
 * private running and requestedAgain flags have both cleared. freshInstall wipes the database and
 * preferences between steps, so the round trip proves the server gave back finish times and
 * unlocks. Progress values are collected in order, and the last must be 100 whether the sync
 * succeeded or failed.
 */
package com.rennonix.color.by.number.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.rennonix.color.by.number.App;
import com.rennonix.color.by.number.ads.analytics.AdsDataHelper;
import com.rennonix.color.by.number.db.AppDatabase;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.helpers.AppPrefs;
import app.progress.LevelProgressManager;
import events.SyncProgressEvent;
import server.GameServerStandIn;

/**
 * Sync against the game's server stand-in: finished and unlocked levels go up after a sign-in, and
 * a fresh install signed in with the same account gets them back. Ad events reach it too.
 */
@RunWith(RobolectricTestRunner.class)
public class SyncDataAsyncTaskTest {

    private final LevelProgressManager manager = LevelProgressManager.getInstance();
    /**
     * Progress values in arrival order; only the last one is checked.
     */
    private final List<Integer> progress = new ArrayList<>();
    private GameServerStandIn server;

    @Before
    public void setUp() throws Exception {
        server = GameServerStandIn.start(0);
        System.setProperty("server.url", server.getUrl());
        freshInstall();
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        server.stop();
        System.clearProperty("server.url");
    }

    @Subscribe
    public void onSyncProgress(SyncProgressEvent event) {
        progress.add(event.getProgress());
    }

    /** A new database and empty preferences, as after a fresh install. */
    private static void freshInstall() throws Exception {
        Field field = AppDatabase.class.getDeclaredField("instance");
        field.setAccessible(true);
        // Closes the open database before nulling the static field and deleting the file, so the
        // file is not deleted while still in use.
        AppDatabase database = (AppDatabase) field.get(null);
        if (database != null) {
            database.close();
        }
        field.set(null, null);
        App.getContext().deleteDatabase("levels");
        // commit runs synchronously, unlike apply, so the preferences are empty before the next
        // step reads them.
        AppPrefs.getPreferences().edit().clear().commit();
    }

    /** Runs the main looper until no sync runs or waits to run. */
    private static void waitForSync() throws Exception {
        Field running = SyncDataAsyncTask.class.getDeclaredField("running");
        Field requestedAgain = SyncDataAsyncTask.class.getDeclaredField("requestedAgain");
        running.setAccessible(true);
        requestedAgain.setAccessible(true);
        long deadline = System.currentTimeMillis() + 20000;
        // Each round advances the looper's clock by 50 ms and sleeps 20 ms of real time, for up to
        // 20 seconds.
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        } while ((running.getBoolean(null) || requestedAgain.getBoolean(null)) && System.currentTimeMillis() < deadline);
        // Only running is asserted, so a timeout with requestedAgain still set does not fail here.
        assertFalse("sync still running", running.getBoolean(null));
    }

    @Test
    public void finishedLevelsGoUpAndComeBackAfterAFreshInstall() throws Exception {
        // Nothing is sent without a login.
        manager.markLevelFinished("a");
        waitForSync();
        assertTrue(server.getRequests().isEmpty());

        AppPrefs.saveFacebookLogin("1234", "ann@example.com", "Ann", true);
        // Waits for the sync the login starts before changing progress, so "b" and "c" must go up
        // in a later run.
        waitForSync();
        manager.markLevelFinished("b");
        manager.unlockLevel("c");
        waitForSync();

        assertTrue(server.getRequests().contains("POST /sync.example/register"));
        assertTrue(server.getRequests().contains("POST /sync.example/addFinishedLevels"));
        assertTrue(manager.getFinishedLevelsToSync().isEmpty());
        assertTrue(manager.getUnlockedLevelsToSync().isEmpty());
        assertTrue(AppPrefs.isFacebookIdSynchronized());
        assertEquals(100, progress.get(progress.size() - 1).intValue());
        Map<String, Long> finishTimes = manager.getFinishTimes();
        // Both "a", finished before the login, and "b" have finish times, so the size is 2.
        assertEquals(2, finishTimes.size());

        freshInstall();
        // The wipe must clear local progress, or the restore below would prove nothing.
        assertTrue(manager.getFinishTimes().isEmpty());
        assertFalse(manager.isLevelUnlocked("c"));

        AppPrefs.saveFacebookLogin("1234", "ann@example.com", "Ann", true);
        waitForSync();

        // The restored map must equal the saved one, both keys and times.
        assertEquals(finishTimes, manager.getFinishTimes());
        assertTrue(manager.isLevelUnlocked("c"));
        assertEquals(100, progress.get(progress.size() - 1).intValue());
    }

    @Test
    public void adEventReachesTheServer() throws Exception {
        AdsDataHelper.getInstance().reportAdEvent(AdsDataHelper.AdsType.banner);
        long deadline = System.currentTimeMillis() + 20000;
        // Polls the request log every 20 ms for up to 20 seconds until the ad-data request shows
        // up.
        while (!server.getRequests().contains("POST /ads-data.example:8443/adDataNew") && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        assertTrue(server.getRequests().contains("POST /ads-data.example:8443/adDataNew"));
    }

    @Test
    public void failedSyncStillEndsAt100AndKeepsWhatWaits() throws Exception {
        // Nothing listens on port 1.
        System.setProperty("server.url", "http://127.0.0.1:1");
        // The connection is refused, so the sync fails after the login is saved.
        AppPrefs.saveFacebookLogin("1234", "ann@example.com", "Ann", true);
        manager.markLevelFinished("a");
        waitForSync();

        assertEquals(100, progress.get(progress.size() - 1).intValue());
        // The failed sync still sends 100 as its final progress, while level "a" stays waiting (1
        // entry) and the id is not marked synchronized.
        assertEquals(1, manager.getFinishedLevelsToSync().size());
        assertFalse(AppPrefs.isFacebookIdSynchronized());
    }
}
