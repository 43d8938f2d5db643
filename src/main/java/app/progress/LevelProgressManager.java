/*
 * Single process-wide facade over level progress that combines Room tables reached through
 * AppDatabase with the app's SharedPreferences. Finishes, unlocks and ad counts are stored as rows
 * keyed by level filename. Finishing or unlocking also writes a row that a ...ToSync method reads
 * back, then calls SyncDataAsyncTask.syncIfNeeded. Each level's undo history is kept as a JSON
 * array of Step under "stepPrefs_" plus the filename; pushStep and addSteps add a started-level
 * row, and popStep removes that row once the array is empty or unreadable. Database calls run
 * synchronously on the caller's thread.
 */
package app.progress;

import android.content.SharedPreferences;

import com.rennonix.color.by.number.App;
import com.rennonix.color.by.number.api.AmazonApi;
import com.rennonix.color.by.number.api.SyncDataAsyncTask;
import com.rennonix.color.by.number.api.body.FinishedLevel;
import com.rennonix.color.by.number.db.AppDatabase;
import com.rennonix.color.by.number.model.Level;
import com.rennonix.color.by.number.model.Step;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import app.helpers.AppPrefs;
import app.helpers.FilePaths;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class LevelProgressManager {

    /**
     * Created eagerly when the class loads, so getInstance never returns null and needs no
     * locking.
     */
    private static LevelProgressManager instance = new LevelProgressManager();
    private final Gson gson = new Gson();

    private LevelProgressManager() {}

    public static LevelProgressManager getInstance(){
        return instance;
    }

    private SharedPreferences getPreferences() {
        return App.getInstance().getPreferences();
    }

    /**
     * Only filenames are compared, so a sync row for the same filename is removed whatever its
     * finishTime. Null or empty input returns before any database call.
     */
    public void deleteSyncedLevels(Set<FinishedLevel> newFinishedLevels) {
        if(newFinishedLevels == null || newFinishedLevels.isEmpty())
            return;

        List<String> filenames = new ArrayList<>();
        for (FinishedLevel level : newFinishedLevels) {
            filenames.add(level.getFilename());
        }

        AppDatabase.getInstance().finishedLevelSyncDao().deleteByFilenames(filenames);
    }

    /**
     * Clears the level's finished and started rows, calls deleteLevelData on the API singleton,
     * and drops the saved step history. apply updates the preferences in memory at once and writes
     * them to disk in the background.
     */
    public void resetLevel(Level level) {
        AppDatabase.getInstance().finishedLevelDao().deleteByFilename(level.getFileName());
        AppDatabase.getInstance().startedLevelDao().deleteByFilename(level.getFileName());
        AmazonApi.getInstance().deleteLevelData(level);

        getPreferences().edit().remove("stepPrefs_" + level.getFileName()).apply();
    }

    /**
     * Empties each of these progress tables, including the sync rows; the step-history preferences
     * are not touched.
     */
    public void clearAll() {
        AppDatabase.getInstance().adsLevelDao().deleteAll();
        AppDatabase.getInstance().finishedLevelDao().deleteAll();
        AppDatabase.getInstance().unlockedLevelDao().deleteAll();
        AppDatabase.getInstance().startedLevelDao().deleteAll();
        AppDatabase.getInstance().newTodayClickedDao().deleteAll();
        AppDatabase.getInstance().levelLockDao().deleteAll();
        AppDatabase.getInstance().finishedLevelSyncDao().deleteAll();
    }

    /**
     * Deletes the level-lock rows for the given filenames; null or empty input does nothing.
     */
    public void deleteSyncedUnlockedLevels(Set<String> unlockedLevels) {
        if(unlockedLevels == null || unlockedLevels.isEmpty())
            return;

        List<String> filenames = new ArrayList<>(unlockedLevels);
        AppDatabase.getInstance().levelLockDao().deleteByFilenames(filenames);
    }

    public void markLevelFinished(String filename) {
        // One timestamp is shared by the finished row and the sync row, so both record the same
        // finish time. REPLACE on both tables overwrites any earlier time for the filename.
        long ts = System.currentTimeMillis();
        FinishedLevelEntity entity = new FinishedLevelEntity(filename, ts);
        AppDatabase.getInstance().finishedLevelDao().insertAll(entity);
        FinishedLevelSyncEntity finishedEntity = new FinishedLevelSyncEntity(filename, ts);
        AppDatabase.getInstance().finishedLevelSyncDao().insertAll(finishedEntity);
        AppPrefs.setLastFinishedImageId(filename);
        SyncDataAsyncTask.syncIfNeeded();
    }

    public void resetLevels(Set<String> levelFileNames) {
        if(levelFileNames == null || levelFileNames.isEmpty())
            return;

        List<FinishedLevelEntity> resetLevelEntities = new ArrayList<>();
        List<StartedLevelEntity> startedLevelEntities = new ArrayList<>();
        List<NewTodayClickedEntity> newTodayClickedLevels = new ArrayList<>();

        for (String filename : levelFileNames) {
            // Each filename gets a finished row with finishTime 0, replacing any earlier time,
            // plus started and new-today rows. Those two tables use IGNORE inserts, so rows that
            // already exist stay as they are.
            resetLevelEntities.add(new FinishedLevelEntity(filename, 0));
            startedLevelEntities.add(new StartedLevelEntity(filename));
            newTodayClickedLevels.add(new NewTodayClickedEntity(filename));
            // File.delete returns false for a missing file, and the result is not checked, so an
            // absent file is not an error.
            File file = FilePaths.getFileInFilesDir(filename);
            file.delete();
        }

        // Each table is written in one batch transaction after the loop, so all file deletions
        // happen before any row changes.
        AppDatabase.getInstance().finishedLevelDao().insertList(resetLevelEntities);
        AppDatabase.getInstance().startedLevelDao().insertList(startedLevelEntities);
        AppDatabase.getInstance().newTodayClickedDao().insertList(newTodayClickedLevels);
    }

    /**
     * Maps filename to finishTime across every finished row; a null or empty list yields an empty
     * map. For example, rows ('a', 5) and ('b', 0) give {a=5, b=0}.
     */
    public Map<String, Long> getFinishTimes() {
        List<FinishedLevelEntity> finishedLevelEntities = AppDatabase.getInstance().finishedLevelDao().getAll();
        Map<String, Long> map = new HashMap<>();

        if(finishedLevelEntities == null || finishedLevelEntities.isEmpty())
            return map;

        for (FinishedLevelEntity entity : finishedLevelEntities) {
            map.put(entity.filename, entity.finishTime);
        }

        return map;
    }

    /**
     * Copies each sync row's filename and finishTime into a FinishedLevel and collects them in a
     * HashSet; no rows give an empty set.
     */
    public Set<FinishedLevel> getFinishedLevelsToSync() {
        List<FinishedLevelSyncEntity> finishedLevelEntities = AppDatabase.getInstance().finishedLevelSyncDao().getAll();
        Set<FinishedLevel> levelsToSync = new HashSet<>();

        if(finishedLevelEntities == null || finishedLevelEntities.isEmpty())
            return levelsToSync;

        for(FinishedLevelSyncEntity entity : finishedLevelEntities) {
            FinishedLevel level = new FinishedLevel();
            level.setFilename(entity.filename);
            level.setFinishTime(entity.finishTime);
            levelsToSync.add(level);
        }

        return levelsToSync;
    }

    /**
     * Returns an empty list when nothing is stored or the JSON fails to parse. A bad stored value
     * is left in place.
     */
    public ArrayList<Step> getSteps(String filename){
        String stepJson = getPreferences().getString("stepPrefs_" + filename, null);
        if (stepJson == null) {
            return new ArrayList<>();
        }

        // The anonymous TypeToken subclass keeps the ArrayList<Step> type that erasure would
        // otherwise lose, so Gson builds Step objects rather than maps.
        Type collectionType = new TypeToken<ArrayList<Step>>(){}.getType();
        ArrayList<Step> result = null;
        try {
            result = gson.fromJson(stepJson, collectionType);
        } catch (JsonSyntaxException e) {
            return new ArrayList<>();
        }

        return result;
    }

    public Set<String> getUnlockedLevelsToSync() {
        List<String> unlockedLevels = AppDatabase.getInstance().levelLockDao().getFilenames();
        if(unlockedLevels == null || unlockedLevels.isEmpty())
            return new HashSet<>();

        return new HashSet<>(unlockedLevels);
    }

    /**
     * An unlocked level needs 0 ads. A stored count of 0 falls through to the level's own values:
     * for example, a locked level with a stored 2 returns 2, and with a stored 0 an exclusive
     * non-jigsaw level returns getExclusiveVideos.
     */
    public int getRequiredAds(Level level) {
        if(isLevelUnlocked(level.getFileName())){
            return 0;
        }

        // a stored non-zero counter takes precedence over the level's defaults
        AdsLevelEntity adsLevelEntity =  AppDatabase.getInstance().adsLevelDao().findByFilename(level.getFileName());
        if(adsLevelEntity != null && adsLevelEntity.watchAdsLeft != 0){
            return adsLevelEntity.watchAdsLeft;
        }

        // Exclusive jigsaw levels skip this branch and use getUnlockPrice like every other type.
        if (Level.UNLOCK_TYPE_EXCLUSIVE.equals(level.getUnlockType()) && !level.isJigsaw()) {
            return level.getExclusiveVideos();
        }

        return level.getUnlockPrice();
    }

    /**
     * A level's drawing and preview files may be deleted only while it is neither finished nor
     * started, so clearing the cache keeps the player's pictures.
     */
    public boolean canDeleteFiles(Level level) {
        // getSteps treats unparseable JSON as empty, so a level whose history cannot be read
        // counts as not started here.
        return !hasFinishTime(level) && getSteps(level.getFileName()).isEmpty();
    }

    public boolean hasFinishTime(Level level) {
        return hasFinishTime(level.getFileName());
    }

    /**
     * A finished row with any finishTime, including 0, counts as finished.
     */
    public boolean hasFinishTime(String fileName) {
        return AppDatabase.getInstance().finishedLevelDao().findByFilename(fileName) != null;
    }

    public boolean isLevelUnlocked(String fileName){
        return AppDatabase.getInstance().unlockedLevelDao().findByFilename(fileName) != null;
    }

    public boolean isNewTodayClicked(String filename) {
        return AppDatabase.getInstance().newTodayClickedDao().findByFilename(filename) != null;
    }

    /**
     * Treats the stored list as a stack whose top is its last element.
     */
    public Step popStep(String filename) {
        if(filename == null)
            return null;

        String stepJson = getPreferences().getString("stepPrefs_" + filename, null);
        // A missing, unparseable or empty history each clear the started row and return null.
        if (stepJson == null) {
            AppDatabase.getInstance().startedLevelDao().deleteByFilename(filename);
            return null;
        }

        Type collectionType = new TypeToken<ArrayList<Step>>(){}.getType();
        ArrayList<Step> result = null;
        try {
            result = gson.fromJson(stepJson, collectionType);
        } catch (JsonSyntaxException e) {
            AppDatabase.getInstance().startedLevelDao().deleteByFilename(filename);
            return null;
        }

        if(result == null || result.isEmpty()) {
            AppDatabase.getInstance().startedLevelDao().deleteByFilename(filename);
            return null;
        }

        // Removing from the end means pushStep followed by popStep returns the same step. For
        // example, [s1, s2] pops s2 and stores [s1]; a list emptied this way is written back as an
        // empty JSON array.
        Step s = result.remove(result.size() - 1);
        String newData = gson.toJson(result);
        getPreferences().edit().putString("stepPrefs_" + filename, newData).apply();

        // the level is no longer started once its last step is undone
        if(result.isEmpty()) {
            AppDatabase.getInstance().startedLevelDao().deleteByFilename(filename);
        }

        return s;
    }

    /**
     * A null step returns before anything is read or written.
     */
    public void pushStep(String filename, Step step) {
        if (step == null){
            return;
        }

        String stepJson = getPreferences().getString("stepPrefs_" + filename, null);
        ArrayList<Step> stepData;
        if (stepJson == null){
            stepData = new ArrayList<>();
        }
        else {
            Type collectionType = new TypeToken<ArrayList<Step>>(){}.getType();
            try {
                // Unparseable JSON is replaced by a fresh list, so the old history is overwritten
                // on the save below.
                stepData = gson.fromJson(stepJson, collectionType);
            } catch (JsonSyntaxException e) {
                stepData = new ArrayList<>();
            }
        }

        stepData.add(step);
        String newData = gson.toJson(stepData);
        getPreferences().edit().putString("stepPrefs_" + filename, newData).apply();

        StartedLevelEntity startedLevelEntity = new StartedLevelEntity(filename);
        // The IGNORE insert leaves an existing started row unchanged, so repeated pushes keep a
        // single row.
        AppDatabase.getInstance().startedLevelDao().insertAll(startedLevelEntity);
    }

    /**
     * Bulk form of pushStep that appends stepList in order after the stored steps. Null or empty
     * input changes nothing and does not mark the level started.
     */
    public void addSteps(String filename, List<Step> stepList) {
        if(stepList == null || stepList.isEmpty())
            return;

        String stepJson = getPreferences().getString("stepPrefs_" + filename, null);
        ArrayList<Step> stepData;
        if (stepJson == null){
            stepData = new ArrayList<>();
        }
        else {
            Type collectionType = new TypeToken<ArrayList<Step>>(){}.getType();
            try {
                stepData = gson.fromJson(stepJson, collectionType);
            } catch (JsonSyntaxException e) {
                stepData = new ArrayList<>();
            }
        }

        stepData.addAll(stepList);
        String newData = gson.toJson(stepData);
        getPreferences().edit().putString("stepPrefs_" + filename, newData).apply();
        StartedLevelEntity startedLevelEntity = new StartedLevelEntity(filename);
        AppDatabase.getInstance().startedLevelDao().insertAll(startedLevelEntity);
    }

    /**
     * Writes an unlocked row, which isLevelUnlocked reads, and a level-lock row, which
     * getUnlockedLevelsToSync reads, then calls syncIfNeeded.
     */
    public void unlockLevel(String filename) {
        UnlockedLevelEntity unlockedLevelEntity = new UnlockedLevelEntity(filename);
        AppDatabase.getInstance().unlockedLevelDao().insertAll(unlockedLevelEntity);
        LevelLockEntity levelLockEntity = new LevelLockEntity(filename);
        AppDatabase.getInstance().levelLockDao().insertAll(levelLockEntity);
        SyncDataAsyncTask.syncIfNeeded();
    }

    /**
     * Unlike unlockLevel, this writes only unlocked rows, so these levels do not appear in
     * getUnlockedLevelsToSync and no sync is started.
     */
    public void unlockLevels(Collection<String> filenames) {
        if(filenames == null || filenames.isEmpty())
            return;

        List<UnlockedLevelEntity> unlockedLevelEntities = new ArrayList<>();

        for (String filename : filenames) {
            unlockedLevelEntities.add(new UnlockedLevelEntity(filename));
        }

        AppDatabase.getInstance().unlockedLevelDao().insertList(unlockedLevelEntities);
    }

    public void addNewTodayClick(String filename) {
        NewTodayClickedEntity newTodayClickedEntity = new NewTodayClickedEntity(filename);
        AppDatabase.getInstance().newTodayClickedDao().insertAll(newTodayClickedEntity);
    }

    /**
     * Stores the remaining ad count, replacing any earlier value, and a count of zero or below
     * also unlocks the level. For example, setAdsLeft(f, 1) leaves f locked, and setAdsLeft(f, 0)
     * then stores 0 and calls unlockLevel.
     */
    public void setAdsLeft(String filename, int adsLeft) {
        AdsLevelEntity adsLevelEntity = new AdsLevelEntity(filename, adsLeft);
        AppDatabase.getInstance().adsLevelDao().insertAll(adsLevelEntity);

        if (adsLeft <= 0)
            unlockLevel(filename);
    }

}
