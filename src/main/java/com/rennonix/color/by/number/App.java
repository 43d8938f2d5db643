/*
 * Application subclass holding state for the whole process. onCreate stores the instance and the
 * analytics object in static fields, opens the private preferences file, registers activity
 * tracking and initializes the downloader. Each loading screen later calls onLoadingStarted, which
 * posts sticky ready events and loads the sounds; onSoundsLoaded then starts the music. Billing
 * and the ad-data service are built on first request and kept.
 */
package com.rennonix.color.by.number;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.downloader.PRDownloader;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.rennonix.color.by.number.ads.analytics.AdsDataApiService;
import com.rennonix.color.by.number.ads.analytics.AdsDataServiceGenerator;

import org.greenrobot.eventbus.EventBus;
import org.solovyev.android.checkout.Billing;

import app.helpers.ActivityTracker;
import app.helpers.AppPrefs;
import app.helpers.SoundManager;
import events.DownloaderReadyEvent;
import events.PrefsReadyEvent;
import events.SoundsReadyEvent;

/**
 * The Application. It readies the preferences, the sounds and the downloader and posts a sticky
 * event for each, which LoadingActivity counts on its progress bar.
 */
public class App extends Application {

    /**
     * Assigned in onCreate; getAppContext and getContext dereference it, so they throw if called
     * before the Application is created.
     */
    private static App instance;
    private static FirebaseAnalytics analytics;

    private SharedPreferences preferences;
    private Billing billing;
    private AdsDataApiService adsDataApiService;

    public static App getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return instance.getApplicationContext();
    }

    public static Context getContext() {
        return getAppContext();
    }

    public static FirebaseAnalytics getAnalytics() {
        return analytics;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned right after super.onCreate, before the helpers below are started.
        instance = this;
        analytics = FirebaseAnalytics.getInstance(this);

        // A private preferences file; getPreferences always returns this same instance.
        preferences = getSharedPreferences("app_prefs", Context.MODE_PRIVATE);

        ActivityTracker.register(this);

        PRDownloader.initialize(getApplicationContext());
    }

    /**
     * Called by each LoadingActivity once its layout is up: the sounds load now, and the
     * preferences and downloader, ready since onCreate, are announced to that screen.
     */
    public void onLoadingStarted() {
        // Sticky posts stay on the bus, so a LoadingActivity that registers after this call still
        // receives them.
        EventBus.getDefault().postSticky(new PrefsReadyEvent());
        EventBus.getDefault().postSticky(new DownloaderReadyEvent());
        // init returns at once on a repeat call, so a second loading screen does not reload the
        // sounds; SoundPool may still be decoding them when the event is posted.
        SoundManager.init(this);
        EventBus.getDefault().postSticky(new SoundsReadyEvent());
    }

    /**
     * Called by LoadingActivity when the sounds are ready: the music starts if it is on.
     */
    public void onSoundsLoaded() {
        // playMusic checks the music setting again itself; -1 asks for no particular track.
        if (AppPrefs.isMusicEnabled()) {
            SoundManager.playMusic(-1);
        }
    }

    /**
     * Called after the user's data and preferences were wiped (logout): the music stops, as the
     * cleared preferences have it off.
     */
    public void resetAppState() {
        SoundManager.stopMusic();
    }

    public SharedPreferences getPreferences() {
        return preferences;
    }

    public Billing getBilling() {
        // Created on the first call and reused for the rest of the process.
        if (billing == null) {
            billing = new Billing(this, new Billing.DefaultConfiguration() {
                @Override
                public String getPublicKey() {
                    return "YOUR_BILLING_PUBLIC_KEY";
                }
            });
        }
        return billing;
    }

    public AdsDataApiService getAdsDataApiService() {
        // Built on first use through the generator and then reused.
        if (adsDataApiService == null) {
            adsDataApiService = AdsDataServiceGenerator.createService(AdsDataApiService.class);
        }
        return adsDataApiService;
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager or no active network both count as offline.
        NetworkInfo networkInfo = connectivityManager != null ? connectivityManager.getActiveNetworkInfo() : null;
        return networkInfo != null && networkInfo.isConnected();
    }

    public boolean isLowEndDevice() {
        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        // Reports the system's low-RAM flag; false when the service is unavailable.
        return activityManager != null && activityManager.isLowRamDevice();
    }

    public boolean isPremium() {
        return AppPrefs.hasPremiumSku();
    }
}
