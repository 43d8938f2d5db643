/*
 * Runs the startup screen. On the first resume it inflates the layout off the main thread. Once
 * the layout is set it registers for sticky readiness events and animates a progress bar as each
 * loading step reports done. When the bar reaches its max it opens MainActivity with this intent's
 * extras. Some steps start others: remote config starts ads initialization, the downloader
 * triggers a remote data fetch, and prefs reset FeatureFlags.
 */
package com.rennonix.color.by.number.ui.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.asynclayoutinflater.view.AsyncLayoutInflater;
import androidx.core.content.res.ResourcesCompat;

import com.rennonix.color.by.number.App;
import com.rennonix.color.by.number.R;
import com.rennonix.color.by.number.api.AmazonApi;
import com.pixign.crosspromo.CrossPromoManager;
import com.tenjin.android.TenjinSDK;

import events.DownloaderReadyEvent;
import events.PrefsReadyEvent;
import events.RemoteConfigReadyEvent;
import events.SoundsReadyEvent;
import events.UpdateDataEvent;

import com.google.android.gms.ads.initialization.InitializationStatus;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.ads.AdsInitializer;
import app.helpers.ActivityTracker;
import app.helpers.AnalyticsLogger;
import app.helpers.FeatureFlags;
import app.helpers.SoundManager;

public class LoadingActivity extends AppCompatActivity {
    /**
     * Set in the inflate callback, so later onResume calls do not start a second inflation.
     */
    private boolean layoutInflated;
    private ProgressBar progressBar;
    private TextView progressText;
    private ObjectAnimator progressAnimator;

    /**
     * Each flag is set only by its step's callback and is never cleared, so each step's share
     * counts once.
     */
    private boolean prefsReady;
    private boolean remoteConfigReady;
    private boolean adsReady;
    private boolean soundsReady;
    private boolean downloaderReady;
    private boolean updateDataReady;

    private void initializeAds() {
        AdsInitializer.getInstance().initialize(status -> {
            onAdsInitialized(status);
        });
    }

    private void onAdsInitialized(InitializationStatus status) {
        adsReady = true;
        updateProgress();
        SoundManager.onInitialized();
    }

    private void onLayoutInflated(View view, int resId, ViewGroup viewGroup) {
        // Set before the finishing check, so even a finishing activity will not inflate again.
        layoutInflated = true;
        ActivityTracker.showAdOnResume = false;

        if (isFinishing()) {
            return;
        }

        setContentView(view);

        progressBar = view.findViewById(R.id.loadingProgressBar);
        progressText = view.findViewById(R.id.loadingText);

        if (progressBar != null && progressText != null) {
            try {
                progressText.setTypeface(ResourcesCompat.getFont(this, R.font.lobster));
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }

            // Registering here delivers any sticky events posted earlier, so steps that finished
            // before the layout existed still count.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }

            // Loading starts only once the progress views exist and events are registered.
            App.getInstance().onLoadingStarted();

            CrossPromoManager.get().init(App.getInstance());

            // Shows whatever was already ready; the sticky events delivered during registration
            // above have already triggered their own updates.
            updateProgress();

            // The click is logged only when the reminder flag is set and a name is present.
            if (getIntent().getBooleanExtra("from_reminder", false)) {
                if (getIntent().getStringExtra("notification_analytics_name_key") != null) {
                    AnalyticsLogger.logEventWithItem(
                            AnalyticsLogger.AnalyticsEvent.NotificationClicked,
                            getIntent().getStringExtra("notification_analytics_name_key")
                    );
                }
            }
        }
    }

    private void openMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        // Copying all extras passes the reminder flag and name on to MainActivity.
        intent.putExtras(getIntent());
        startActivity(intent);
        finish();
    }

    private void updateProgress() {
        // Without a progress bar nothing can be animated, so this goes straight to MainActivity.
        if (progressBar == null) {
            openMainActivity();
            return;
        }

        // Each finished loading step adds its share; all steps together give 100
        int progress = 0;
        if (prefsReady) {
            progress += 20;
        }

        if (remoteConfigReady) {
            progress += 10;
        }

        if (adsReady) {
            progress += 10;
        }

        if (soundsReady) {
            progress += 20;
        }

        if (downloaderReady) {
            progress += 10;
        }

        if (updateDataReady) {
            progress += 30;
        }

        // Cancelling also runs the old animator's onAnimationEnd, which opens MainActivity only if
        // the bar already reads its max.
        if (progressAnimator != null) {
            progressAnimator.cancel();
            progressAnimator = null;
        }

        progressAnimator = ObjectAnimator.ofInt(progressBar, "progress", progress);
        // Duration follows the target value, not the distance left: 40 (prefs and sounds) gives
        // 800 ms and 100 gives 2000 ms, even when the bar already shows 90.
        progressAnimator.setDuration(progress * 20);
        progressAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                // The shares sum to 100, so with a max of 100 the screen advances only after all
                // six steps have reported.
                if (progressBar != null && progressBar.getProgress() == progressBar.getMax()) {
                    openMainActivity();
                }
            }
        });
        progressAnimator.start();
    }

    @Override
    protected void onDestroy() {
        // Unregistering stops event callbacks from calling updateProgress on a destroyed activity.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        if (progressAnimator != null) {
            if (progressAnimator.isRunning()) {
                progressAnimator.cancel();
            }
        }

        progressAnimator = null;

        super.onDestroy();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onDownloaderReadyEvent(DownloaderReadyEvent event) {
        // Removing the sticky event keeps it from being delivered again to a later registration.
        EventBus.getDefault().removeStickyEvent(event);

        downloaderReady = true;
        updateProgress();

        // The remote data fetch starts only after the downloader is ready; its completion is not a
        // step counted here.
        AmazonApi.getInstance().fetchRemoteData();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onPrefsReadyEvent(PrefsReadyEvent event) {
        EventBus.getDefault().removeStickyEvent(event);

        prefsReady = true;
        updateProgress();

        // FeatureFlags is rebuilt only after prefs are ready.
        FeatureFlags.reset();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onRemoteConfigReadyEvent(RemoteConfigReadyEvent event) {
        EventBus.getDefault().removeStickyEvent(event);

        remoteConfigReady = true;
        updateProgress();

        // Ads initialization waits for remote config. Its completion counts as a loading step.
        initializeAds();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Connects on every resume, before the check that skips re-inflation.
        TenjinSDK.getInstance(this, "YOUR_TENJIN_API_KEY").connect();

        if (layoutInflated) {
            return;
        }

        // The null parent inflates the layout standalone; onLayoutInflated then sets it as the
        // content view.
        new AsyncLayoutInflater(this).inflate(R.layout.activity_loading, null, (view, resId, viewGroup) -> onLayoutInflated(view, resId, viewGroup));
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onSoundsReadyEvent(SoundsReadyEvent event) {
        EventBus.getDefault().removeStickyEvent(event);

        soundsReady = true;
        updateProgress();

        // Forwards sound readiness to App after this screen has counted it.
        App.getInstance().onSoundsLoaded();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onUpdateDataEvent(UpdateDataEvent event) {
        EventBus.getDefault().removeStickyEvent(event);

        // This step has the largest share, 30 of the 100.
        updateDataReady = true;
        updateProgress();
    }
}
