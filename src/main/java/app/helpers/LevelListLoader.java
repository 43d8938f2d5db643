/*
 * Loads the saved levels on a background thread and splits them into unfinished and finished
 * lists, together with a UserInfo for the current user. The callback receives ((unfinished,
 * finished), userInfo), and the field is cleared afterwards. With a null or empty level list, both
 * lists are empty. Finished levels are ordered by finish time and unfinished ones by their
 * start-time wrappers, and both lists are reversed at the end.
 */
package app.helpers;

import android.net.Uri;
import android.util.Pair;

import app.progress.LevelProgressManager;
import app.progress.StartTimeLevelEntity;

import com.rennonix.color.by.number.App;
import com.rennonix.color.by.number.R;
import com.rennonix.color.by.number.api.AmazonApi;
import com.rennonix.color.by.number.db.AppDatabase;
import com.rennonix.color.by.number.model.Level;
import com.rennonix.color.by.number.model.SortingLevelWrapper;
import com.rennonix.color.by.number.model.UserInfo;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

public class LevelListLoader extends Thread {
    private LevelListCallback callback;

    public LevelListLoader(LevelListCallback callback) {
        this.callback = callback;
    }

    private Pair<List<Level>, List<Level>> sortLevels(List<Level> unsortedLevels) {
        List<Level> imageList = new ArrayList<>();
        Map<Long, Level> levelMap = new TreeMap<>();
        List<Level> finishedLevels = new ArrayList<>();
        Map<String, Long> finishTimes = LevelProgressManager.getInstance().getFinishTimes();

        // Levels whose finish time is 0 get keys 1, 2, 3 in list order, which sort below real
        // timestamps. Two levels with the same non-zero finish time share one key, and the later
        // one replaces the earlier.
        long runningKey = 1L;
        for (Level level : unsortedLevels) {
            Long finishTime = finishTimes.get(level.getFileName());
            if (finishTime != null) {
                if (finishTime == 0) {
                    levelMap.put(runningKey, level);
                    runningKey++;
                } else {
                    levelMap.put(finishTime, level);
                }
            } else {
                // A level with no finish-time entry counts as unfinished.
                imageList.add(level);
            }
        }

        Set<SortingLevelWrapper> wrapperSet = new TreeSet<>();
        List<StartTimeLevelEntity> startTimeLevelEntities = AppDatabase.getInstance().startTimeLevelDao().getAll();
        Map<String, Long> startTimeMap = new HashMap<>();
        for (StartTimeLevelEntity startTimeLevelEntity: startTimeLevelEntities) {
            startTimeMap.put(startTimeLevelEntity.filename, startTimeLevelEntity.millis);
        }

        for (Level level: imageList) {
            Long startTime = startTimeMap.get(level.getFileName());
            if (startTime != null) {
                wrapperSet.add(new SortingLevelWrapper(startTime, level));
            } else {
                // A level never started is wrapped with start time 0. The TreeSet orders by
                // SortingLevelWrapper's comparison and keeps only the first of any wrappers that
                // compare as equal.
                wrapperSet.add(new SortingLevelWrapper(0L, level));
            }
        }

        imageList.clear();
        for (SortingLevelWrapper wrapper: wrapperSet) {
            imageList.add(wrapper.getLevel());
        }

        finishedLevels.addAll(levelMap.values());
        // TreeMap values come out in ascending key order, so after reversing, the latest finish
        // comes first and the zero-time levels come last, in reverse list order.
        Collections.reverse(finishedLevels);
        Collections.reverse(imageList);

        return Pair.create(imageList, finishedLevels);
    }

    private UserInfo buildUserInfo() {
        String loginName = AppPrefs.getLoggedInName();
        String loginFacebookId = AppPrefs.getLoggedInFacebookId();

        String photoUrl;
        // With the social login flag set, the photo URL is built from the stored login id.
        // Otherwise it is the last Google sign-in account's photo, or null when there is no stored
        // id, account or photo.
        if (AppPrefs.isFacebookLogin()) {
            photoUrl = "https://graph.facebook.com/" + AppPrefs.getLoggedInFacebookId() + "/picture?type=large";
        } else {
            photoUrl = null;
            if (loginFacebookId != null) {
                GoogleSignInAccount signInAccount = GoogleSignIn.getLastSignedInAccount(App.getInstance());
                if (signInAccount != null) {
                    Uri googlePhotoUri = signInAccount.getPhotoUrl();
                    if (googlePhotoUri != null) {
                        photoUrl = googlePhotoUri.toString();
                    }
                }
            }
        }

        int todayFinishedImages = AppPrefs.getTodayImagesFinished();

        // A null stored name falls back to the default username string.
        String name = loginName == null ?
                App.getInstance().getString(R.string.default_username)
                : loginName;

        return new UserInfo(name, photoUrl, todayFinishedImages);
    }

    @Override
    public void run() {
        super.run();

        List<Level> levels = AmazonApi.getInstance().getSavedLevels();
        UserInfo userInfo = buildUserInfo();
        if (levels != null && !levels.isEmpty()) {
            Pair<List<Level>, List<Level>> levelPair = sortLevels(levels);
            callback.onLevelsLoaded(Pair.create(levelPair, userInfo));
        } else {
            callback.onLevelsLoaded(Pair.create(
                            Pair.create(new ArrayList<>(), new ArrayList<>()),
                            userInfo));
        }

        callback = null;
    }

    public interface LevelListCallback {
        void onLevelsLoaded(Pair<Pair<List<Level>, List<Level>>, UserInfo> result);
    }
}
