/*
 * Wraps one lazily created FirebaseRemoteConfig whose constructor sets a one-hour minimum fetch
 * interval, loads in-app defaults from an XML resource and starts fetchAndActivate. When the fetch
 * completes, a sticky RemoteConfigReadyEvent is posted on the default EventBus, so subscribers
 * that register later still receive it. Each getter reads its key from remoteConfig at call time,
 * so its value moves from the default to the fetched one once activation finishes.
 */
package app.helpers;

import com.rennonix.color.by.number.R;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import events.RemoteConfigReadyEvent;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import org.greenrobot.eventbus.EventBus;

/**
 * Each construction reconfigures FirebaseRemoteConfig and starts fetchAndActivate() again.
 */
public class FeatureFlags {
    /**
     * Created by the first get() call and replaced by reset().
     */
    private static FeatureFlags instance;
    private final FirebaseRemoteConfig remoteConfig;

    private FeatureFlags() {
        remoteConfig = FirebaseRemoteConfig.getInstance();
        // With a 3600-second minimum interval, a fetch started within an hour of the last
        // successful one is answered from cached values instead of the server.
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(3600)
                .build();
        remoteConfig.setConfigSettingsAsync(configSettings);
        // Getters return the values from this resource until activation completes, and for any key
        // the server does not send. A key missing here as well yields false, 0 or an empty string.
        remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);
        // The Task listener fires whether the task succeeded or failed, so receivers of
        // RemoteConfigReadyEvent cannot tell a failed fetch from a fresh one.
        remoteConfig.fetchAndActivate().addOnCompleteListener(task -> FeatureFlags.onFetchComplete(task));
    }

    public static FeatureFlags get() {
        if (instance == null) {
            instance = new FeatureFlags();
        }

        return instance;
    }

    /**
     * Replaces the instance, which starts another fetch and later posts another event.
     */
    public static void reset() {
        instance = new FeatureFlags();
    }

    /**
     * The task result is ignored. postSticky replaces any earlier sticky event of the same class.
     */
    private static void onFetchComplete(Task task) {
        EventBus.getDefault().postSticky(new RemoteConfigReadyEvent());
    }

    public boolean isOpenAdsEnabled() {
        return remoteConfig.getBoolean("open_ads_enabled");
    }

    public String getHintAdsParams() {
        return remoteConfig.getString("hint_ads_params");
    }

    public int getHintAdsTimeMillis() {
        // The remote value is in seconds, so 5 becomes 5000 milliseconds.
        return (int) (remoteConfig.getLong("hint_ads_time") * 1000L);
    }

    public boolean isShowRateUsV2() {
        return remoteConfig.getBoolean("show_rate_us_v_2");
    }

    public int getRateUsDialogInterval() {
        // Like the other numeric getters, this narrows the remote long to int with a plain cast.
        return (int) remoteConfig.getLong("rate_us_dialog_interval");
    }

    public boolean isHideFinishedColors() {
        return remoteConfig.getBoolean("hide_finished_colors");
    }

    public int getInGameAdsPerLevel() {
        return (int) remoteConfig.getLong("in_game_ads_per_level");
    }

    public boolean isCascadeBannerEnabled() {
        return remoteConfig.getBoolean("cascade_banner_enabled");
    }

    public boolean isCascadeRewardedEnabled() {
        return remoteConfig.getBoolean("cascade_rewarded_enabled");
    }

    public int getNativeAdsCount() {
        return (int) remoteConfig.getLong("native_ads_count");
    }

    public int getNewImagesCount() {
        return (int) remoteConfig.getLong("new_images_count");
    }

    public int getNativeAdNewRowInterval() {
        return (int) remoteConfig.getLong("native_ad_new_row_interval");
    }

    public int getNativeAdCategoryRowInterval() {
        return (int) remoteConfig.getLong("native_ad_category_row_interval");
    }

    public int getReminderNotificationVersion() {
        return (int) remoteConfig.getLong("reminder_notification_version");
    }

    public boolean isGameBannerEnabled() {
        return remoteConfig.getBoolean("game_banner_enabled");
    }

    public boolean isWinGameBannerEnabled() {
        return remoteConfig.getBoolean("win_game_banner_enabled");
    }

    public int getBeforeLevelInterstitialInterval() {
        return (int) remoteConfig.getLong("before_level_interstitial_interval");
    }

    public boolean isUseGoogleRateUs() {
        return remoteConfig.getBoolean("use_google_rate_us");
    }
}
