package app.helpers;

import com.rennonix.color.by.number.R;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import app.events.RemoteConfigFetchedEvent;
import ha.l_2;
import nd.c_2;

/**
 * Each construction reconfigures FirebaseRemoteConfig and starts remoteConfig.i() again.
 */
public class FeatureFlags {
    private static FeatureFlags instance;
    private final FirebaseRemoteConfig remoteConfig;

    private FeatureFlags() {
        remoteConfig = FirebaseRemoteConfig.getInstance();
        l_2 configSettings = new l_2.b_2()
                .e(3600)
                .c();
        remoteConfig.x(configSettings);
        remoteConfig.y(R.xml.remote_config_defaults);
        // The Task listener fires whether the task succeeded or failed, so receivers of
        // RemoteConfigFetchedEvent cannot tell a failed fetch from a fresh one.
        remoteConfig.i().addOnCompleteListener(task -> FeatureFlags.onFetchComplete(task));
    }

    public static FeatureFlags get() {
        if (instance == null) {
            instance = new FeatureFlags();
        }

        return instance;
    }

    /**
     * Replaces the instance, which starts another i() call and later posts another event.
     */
    public static void reset() {
        instance = new FeatureFlags();
    }

    private static void onFetchComplete(Task task) {
        c_2.c().o(new RemoteConfigFetchedEvent());
    }

    public boolean isOpenAdsEnabled() {
        return remoteConfig.k("open_ads_enabled");
    }

    public String getHintAdsParams() {
        return remoteConfig.p("hint_ads_params");
    }

    public int getHintAdsTimeMillis() {
        // The config value is in seconds: 5 becomes 5000 ms.
        return (int) (remoteConfig.o("hint_ads_time") * 1000L);
    }

    public boolean isShowRateUsV2() {
        return remoteConfig.k("show_rate_us_v_2");
    }

    public int getRateUsDialogInterval() {
        // This and the other int getters narrow the config value with a cast.
        return (int) remoteConfig.o("rate_us_dialog_interval");
    }

    public boolean isHideFinishedColors() {
        return remoteConfig.k("hide_finished_colors");
    }

    public int getInGameAdsPerLevel() {
        return (int) remoteConfig.o("in_game_ads_per_level");
    }

    public boolean isCascadeBannerEnabled() {
        return remoteConfig.k("cascade_banner_enabled");
    }

    public boolean isCascadeRewardedEnabled() {
        return remoteConfig.k("cascade_rewarded_enabled");
    }

    public int getNativeAdsCount() {
        return (int) remoteConfig.o("native_ads_count");
    }

    public int getNewImagesCount() {
        return (int) remoteConfig.o("new_images_count");
    }

    public int getNativeAdNewRowInterval() {
        return (int) remoteConfig.o("native_ad_new_row_interval");
    }

    public int getNativeAdCategoryRowInterval() {
        return (int) remoteConfig.o("native_ad_category_row_interval");
    }

    public int getReminderNotificationVersion() {
        // A value of 1 selects scheduleByHour in ReminderNotifications; anything else selects
        // scheduleNextDay.
        return (int) remoteConfig.o("reminder_notification_version");
    }

    public boolean isGameBannerEnabled() {
        return remoteConfig.k("game_banner_enabled");
    }

    public boolean isWinGameBannerEnabled() {
        return remoteConfig.k("win_game_banner_enabled");
    }

    public int getBeforeLevelInterstitialInterval() {
        return (int) remoteConfig.o("before_level_interstitial_interval");
    }

    public boolean isUseGoogleRateUs() {
        return remoteConfig.k("use_google_rate_us");
    }
}
