/*
 * Tracks Activity lifecycle callbacks to tell when the app moves between foreground and
 * background. allActivityCount counts every resumed activity that has not yet paused, while
 * visibleActivityCount leaves out ad and loading screens. A counted resume tells SoundManager the
 * app is in the foreground and shows an open ad if a background stop set showAdOnResume. A resumed
 * ad or loading screen clears that flag instead. register must be called with the Application
 * before any of this runs.
 */
package app.helpers;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.rennonix.color.by.number.App;
import com.rennonix.color.by.number.ads.analytics.OpenAdsWrapper;
import com.rennonix.color.by.number.api.SyncDataAsyncTask;
import com.rennonix.color.by.number.ui.activity.LoadingActivity;
import com.google.android.gms.ads.AdActivity;

public class ActivityTracker implements Application.ActivityLifecycleCallbacks {

    private static ActivityTracker instance;
    private int visibleActivityCount = 0;
    private int allActivityCount = 0;
    public static boolean showAdOnResume;

    /**
     * Creates the tracker on first use, so register and every caller share one set of counters.
     */
    public static ActivityTracker getInstance(){
        if(instance == null) {
            instance = new ActivityTracker();
        }
        return instance;
    }

    private ActivityTracker(){
    }

    public int getVisibleActivityCount() {
        return visibleActivityCount;
    }

    public static void register(Application application) {
        application.registerActivityLifecycleCallbacks(getInstance());
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Counts every resumed activity, ad and loading screens included, so onActivityStopped can
        // tell whether anything is still in front.
        allActivityCount++;
        // AdActivity and LoadingActivity are not counted as visible and never trigger the open ad
        // themselves.
        if (!(activity instanceof AdActivity) && !(activity instanceof LoadingActivity)) {
            visibleActivityCount++;
            SoundManager.onAppForeground(-1);
            if (showAdOnResume) {
                showAdOnResume = false;
                OpenAdsWrapper.getInstance().showAd(activity, ActivityTracker::onAdDismissed);
            }
        } else {
            // An ad or loading screen resuming cancels a pending open ad, so the next counted
            // resume does not show one on top of it.
            showAdOnResume= false;
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // Mirrors the resume increments, keeping each counter equal to the activities resumed but
        // not yet paused.
        allActivityCount--;
        if (!(activity instanceof AdActivity) && !(activity instanceof LoadingActivity)) {
            visibleActivityCount--;
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (!(activity instanceof AdActivity) && !(activity instanceof LoadingActivity)) {
            // No visible activity, nor an ad or loading screen over it, left after a stop means the
            // app went to the background. The next counted resume then shows an open ad.
            if (visibleActivityCount <= 0 && allActivityCount <= 0) {
                SoundManager.onAppBackground();
                AppPrefs.setNotificationCount(0);
                ReminderNotifications.scheduleReminder();
                showAdOnResume = true;
            }
            // On low-end devices the sync runs when no activity of any kind stays resumed,
            // whatever the visible count.
            if (allActivityCount <= 0) {
                if (App.getInstance().isLowEndDevice()) {
                    SyncDataAsyncTask.syncNow();
                }
            }
        }

    }

    /**
     * Passed to showAd as its dismiss callback; nothing follows a dismissal.
     */
    private static void onAdDismissed() {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }
}
