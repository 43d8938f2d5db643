/*
 * Runs one sync round at a time as an AsyncTask. syncNow starts it, doInBackground makes two
 * blocking Retrofit calls and writes the results through LevelProgressManager, and onPostExecute,
 * on the main thread, clears the sent names from UnsyncedLevels and marks the login as synced. The
 * static running and requestedAgain flags fold overlapping requests into a single follow-up run.
 * The two instance sets snapshot exactly what was sent, so only those rows are deleted and only
 * those names cleared.
 */
package com.rennonix.color.by.number.api;

import android.os.AsyncTask;

import com.rennonix.color.by.number.api.body.FinishedLevel;
import com.rennonix.color.by.number.api.body.FinishedLevelsBody;
import com.rennonix.color.by.number.api.body.RegistrationBody;
import com.rennonix.color.by.number.api.body.RegistrationResult;
import com.rennonix.color.by.number.api.body.SynchronizationResult;
import com.rennonix.color.by.number.db.AppDatabase;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.helpers.AppPrefs;
import app.helpers.UnsyncedLevels;
import app.progress.FinishedLevelEntity;
import app.progress.LevelProgressManager;
import events.SyncProgressEvent;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Syncs the progress of the signed-in user with the sync server: registers the saved login, sends
 * the finished and unlocked levels that wait for sync, and merges what the server keeps into the
 * local store. Progress goes out as SyncProgressEvent, always ending with 100.
 */
public class SyncDataAsyncTask extends AsyncTask<Void, Integer, Boolean> {

    private static final String API_URL = "https://sync.example/";

    /**
     * Only onPostExecute clears it; doInBackground catches every exception and returns false, so a
     * failing run still resets it.
     */
    private static boolean running;
    /**
     * Records that syncNow was called during a run; any number of such calls produces one extra
     * check.
     */
    private static boolean requestedAgain;

    /**
     * A Set, so a level listed twice is sent only once; FinishedLevel's equality decides what
     * counts as twice.
     */
    private final Set<FinishedLevel> sentFinishedLevels = new HashSet<>();
    private final Set<String> sentUnlockedLevels = new HashSet<>();

    /**
     * Syncs when a login is saved and either that login has never been synced or levels wait for
     * sync. The waiting names are kept in UnsyncedLevels, so the exit dialog can tell that a sync is
     * still owed.
     */
    public static void syncIfNeeded() {
        LevelProgressManager manager = LevelProgressManager.getInstance();
        // Cleared and refilled in place, because UnsyncedLevels hands out its lists and offers no
        // setter.
        UnsyncedLevels.getFinishedNames().clear();
        for (FinishedLevel level : manager.getFinishedLevelsToSync())
            UnsyncedLevels.getFinishedNames().add(level.getFilename());
        UnsyncedLevels.getUnlockedNames().clear();
        UnsyncedLevels.getUnlockedNames().addAll(manager.getUnlockedLevelsToSync());

        // For example, a saved login id that was never marked synchronized forces a sync even with
        // empty queues, so registration runs.
        boolean neverSynced = (AppPrefs.getLoggedInFacebookId() != null && !AppPrefs.isFacebookIdSynchronized())
                || (AppPrefs.getPlayGamesUserId() != null && !AppPrefs.isPlayGamesSynchronized());
        if (neverSynced || !UnsyncedLevels.getFinishedNames().isEmpty() || !UnsyncedLevels.getUnlockedNames().isEmpty())
            syncNow();
    }

    /**
     * Starts a sync for the saved login, or, while one runs, another one after it. Without a login
     * nothing happens.
     */
    public static void syncNow() {
        // Either id alone is enough; the registration body carries both, and one may be null.
        if (AppPrefs.getLoggedInFacebookId() == null && AppPrefs.getPlayGamesUserId() == null)
            return;

        // A call during a run only sets the flag; onPostExecute later runs syncIfNeeded once.
        if (running) {
            requestedAgain = true;
            return;
        }
        running = true;
        // THREAD_POOL_EXECUTOR, rather than the default serial executor, lets this run alongside
        // other AsyncTasks.
        new SyncDataAsyncTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        LevelProgressManager manager = LevelProgressManager.getInstance();
        try {
            // The service is rebuilt on every run, so ServerUrl.of sees the current server.url
            // property.
            APIService service = new Retrofit.Builder()
                    .baseUrl(ServerUrl.of(API_URL))
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                    .create(APIService.class);

            // The snapshot is taken before any network call: levels queued during the sync are not
            // in these sets, stay queued and go out next time.
            sentFinishedLevels.addAll(manager.getFinishedLevelsToSync());
            sentUnlockedLevels.addAll(manager.getUnlockedLevelsToSync());
            // Progress goes 10, 40, 70, 90, then 100 from onPostExecute; a failure jumps from the
            // last step reached straight to 100.
            publishProgress(10);

            Response<RegistrationResult> registration = service.register(new RegistrationBody(
                    AppPrefs.getLoggedInFacebookId(), AppPrefs.getPlayGamesUserId(),
                    AppPrefs.getLoggedInEmail(), AppPrefs.getLoggedInName())).execute();
            // No body or no userId ends the run with false, before anything is sent or deleted.
            if (registration.body() == null || registration.body().getUserId() == null)
                return false;
            publishProgress(40);

            Response<SynchronizationResult> synchronization = service.addFinishedLevels(new FinishedLevelsBody(
                    registration.body().getUserId(), new ArrayList<>(sentFinishedLevels),
                    new ArrayList<>(sentUnlockedLevels))).execute();
            SynchronizationResult result = synchronization.body();
            // The same holds for the sync call: the local queues stay intact, so the same levels
            // are sent again next time.
            if (result == null)
                return false;
            publishProgress(70);

            // Only the snapshotted rows are deleted, and only after the server has answered.
            manager.deleteSyncedLevels(sentFinishedLevels);
            manager.deleteSyncedUnlockedLevels(sentUnlockedLevels);

            // Levels finished on another install are added with their finish times; the ones
            // finished here keep their own.
            if (result.getFinishedLevels() != null) {
                Map<String, Long> finishTimes = manager.getFinishTimes();
                Set<String> newFinished = new HashSet<>();
                List<FinishedLevelEntity> entities = new ArrayList<>();
                for (FinishedLevel level : result.getFinishedLevels()) {
                    // Entries without a filename are dropped; for example, if the server names a
                    // and b and a is known locally, newFinished is {b}.
                    if (level.getFilename() != null && !finishTimes.containsKey(level.getFilename())) {
                        newFinished.add(level.getFilename());
                        entities.add(new FinishedLevelEntity(level.getFilename(), level.getFinishTime()));
                    }
                }
                // Called with only the names new to this install, before insertList adds their
                // rows.
                manager.resetLevels(newFinished);
                AppDatabase.getInstance().finishedLevelDao().insertList(entities);
            }
            // The server's names go to unlockLevels as they come, duplicates of local ones
            // included.
            if (result.getUnlockedLevels() != null)
                manager.unlockLevels(result.getUnlockedLevels());
            publishProgress(90);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        // Posted from the main thread, so subscribers receive the steps in order.
        EventBus.getDefault().post(new SyncProgressEvent(values[0]));
    }

    @Override
    protected void onPostExecute(Boolean success) {
        // Cleared before syncIfNeeded below, so that call can start a new task.
        running = false;
        if (success) {
            // The names come from the sent snapshot, so names queued during the run stay in
            // UnsyncedLevels.
            List<String> finishedNames = new ArrayList<>();
            for (FinishedLevel level : sentFinishedLevels)
                finishedNames.add(level.getFilename());
            UnsyncedLevels.removeNames(finishedNames, new ArrayList<>(sentUnlockedLevels));

            // Only the ids present now are marked; on failure neither is, so syncIfNeeded still
            // sees the login as never synced.
            if (AppPrefs.getLoggedInFacebookId() != null)
                AppPrefs.setFacebookIdSynchronized();
            if (AppPrefs.getPlayGamesUserId() != null)
                AppPrefs.setPlayGamesSynchronized();
        }
        // Posted on success and failure alike, so progress listeners always see the end.
        EventBus.getDefault().post(new SyncProgressEvent(100));

        if (requestedAgain) {
            requestedAgain = false;
            // Uses syncIfNeeded rather than syncNow: the queues are re-read, and nothing starts if
            // there is nothing left to send and both logins are synced.
            syncIfNeeded();
        }
    }
}
