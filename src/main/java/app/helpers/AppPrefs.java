/*
 * Wraps the app's SharedPreferences in static accessors. Most getters read a fixed key with a
 * default, and most setters write it with apply. apply updates the in-memory values at once and
 * writes to disk later. Methods that change hints, keys or buckets also post EventBus change
 * events so subscribers refresh, and most of them bump a transaction counter. Login saves post
 * LoggedInEvent and then ask SyncDataAsyncTask to sync. Some getters report true on low-end
 * devices without reading the stored flag.
 */
package app.helpers;

import android.content.SharedPreferences;
import android.util.Pair;

import com.rennonix.color.by.number.App;
import com.rennonix.color.by.number.api.AmazonApi;
import com.rennonix.color.by.number.api.SyncDataAsyncTask;
import com.rennonix.color.by.number.model.Level;

import app.progress.LevelProgressManager;

import events.BucketsChangedEvent;
import events.HintsChangedEvent;
import events.KeysChangedEvent;
import events.LoggedInEvent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

import org.solovyev.android.checkout.Sku;

public class AppPrefs {

    /**
     * Every accessor goes through here, so App.getInstance() must already exist when any method
     * runs.
     */
    public static SharedPreferences getPreferences() {
        return App.getInstance().getPreferences();
    }

    public static boolean isLoginOfferRequested() {
        return getPreferences().getBoolean("login_offer_request", false);
    }

    public static void setLoginOfferRequested() {
        getPreferences().edit().putBoolean("login_offer_request", true).apply();
    }

    public static void setPrivacyPolicyAccepted(long languageTimestamp) {
        // The timestamp is part of the key, so acceptance is recorded per timestamp: 1000 writes
        // "privacy_policy_accepted_1000", and a later timestamp starts out unaccepted.
        getPreferences().edit().putBoolean("privacy_policy_accepted_" + languageTimestamp, true).apply();
    }

    public static boolean isPrivacyPolicyAccepted(long languageTimestamp) {
        return getPreferences().getBoolean("privacy_policy_accepted_" + languageTimestamp, false);
    }

    public static void setLowResVersion() {
        getPreferences().edit().putBoolean("low_res_version", true).apply();
    }

    public static boolean isLowResVersion() {
        // Low-end devices always count as low-res; only other devices consult the stored flag.
        if (App.getInstance().isLowEndDevice()) {
            return true;
        }
        return getPreferences().getBoolean("low_res_version", false);
    }

    public static void setAppFirstStartLogged() {
        getPreferences().edit().putBoolean("app_first_start_logged", true).apply();
    }

    public static boolean isAppFirstStartLogged() {
        return getPreferences().getBoolean("app_first_start_logged", false);
    }

    public static long getTransactionCount() {
        return getPreferences().getLong("transactionCount", 0);
    }

    public static void incrementFinishedLevels() {
        // Reads, adds one and writes back. At the exact counts listed a milestone event is sent,
        // e.g. reaching 30 logs "ColoringFinished30".
        int count = getPreferences().getInt("finished_levels_count", 0) + 1;
        getPreferences().edit().putInt("finished_levels_count", count).apply();
        if (count == 10 || count == 30 || count == 50
                || count == 100 || count == 200 || count == 500 || count == 1000) {
            AnalyticsLogger.logCustomEvent("ColoringFinished" + count);
        }
    }

    public static int getLastTabPosition() {
        // Tab position 1 is used until a position is saved.
        return getPreferences().getInt("last_tab_position", 1);
    }

    public static void setLastTabPosition(int pos) {
        getPreferences().edit().putInt("last_tab_position", pos).apply();
    }

    public static void setCrossPromoCounter(int value) {
        getPreferences().edit().putInt("cross_promo_counter", value).apply();
    }

    public static int getCrossPromoCounter() {
        return getPreferences().getInt("cross_promo_counter", 0);
    }

    public static void setAlternativeReminderCounter(int value) {
        getPreferences().edit().putInt("alternative_reminder_notification_counter", value).apply();
    }

    public static int getAlternativeReminderCounter() {
        return getPreferences().getInt("alternative_reminder_notification_counter", 0);
    }

    public static int getFinishedImagesAfterGoodRating() {
        return getPreferences().getInt("finished_images_after_good_rating_given", 0);
    }

    public static void setFinishedImagesAfterGoodRating(int value) {
        getPreferences().edit().putInt("finished_images_after_good_rating_given", value).apply();
    }

    public static int getNotificationCount() {
        return getPreferences().getInt("notification_count", 0);
    }

    public static void setNotificationCount(int value) {
        getPreferences().edit().putInt("notification_count", value).apply();
    }

    public static void setLastStartedLevel(String fileName) {
        getPreferences().edit().putString("last_started_level", fileName).apply();
    }

    /**
     * Used by the spend and add methods and setKeysCount; setHintsCount and setBucketsCount do not
     * call it.
     */
    private static void incrementTransactionCount() {
        setTransactionCount(getTransactionCount() + 1);
    }

    public static void setTransactionCount(long value) {
        getPreferences().edit().putLong("transactionCount", value).apply();
    }

    public static String getLastFinishedImageId() {
        return getPreferences().getString("last_finished_image_id", null);
    }

    public static void setLastFinishedImageId(String value) {
        getPreferences().edit().putString("last_finished_image_id", value).apply();
    }

    public static boolean isFirstGameTutorialShown() {
        // Low-end devices never see this tutorial as pending.
        if (App.getInstance().isLowEndDevice()) {
            return true;
        }
        return getPreferences().getBoolean("first_game_tutorial_shown", false);
    }

    public static void setFirstGameTutorialShown() {
        getPreferences().edit().putBoolean("first_game_tutorial_shown", true).apply();
    }

    public static boolean isVibrationEnabled() {
        return getPreferences().getBoolean("vibration_settings", true);
    }

    public static void setVibrationSettings(boolean vsettings) {
        getPreferences().edit().putBoolean("vibration_settings", vsettings).apply();
    }

    public static boolean isShoutsSettings() {
        return getPreferences().getBoolean("shouts_settings", true);
    }

    public static void setShoutsSettings(boolean vsettings) {
        getPreferences().edit().putBoolean("shouts_settings", vsettings).apply();
    }

    public static boolean isSelectSettings() {
        return getPreferences().getBoolean("select_settings", true);
    }

    public static void setSelectSettings(boolean vsettings) {
        getPreferences().edit().putBoolean("select_settings", vsettings).apply();
    }

    public static boolean isSetColorTutorialShown() {
        if (App.getInstance().isLowEndDevice()) {
            return true;
        }
        return getPreferences().getBoolean("set_color_tutorial_shown", false);
    }

    public static void setSetColorTutorialShown(boolean shown) {
        getPreferences().edit().putBoolean("set_color_tutorial_shown", shown).apply();
    }

    public static long getPremiumDisableStartTime() {
        return getPreferences().getLong("premiumDisableStartTime", 0);
    }

    public static long getPremiumDisableDuration() {
        // 86400000 ms is 24 hours, the duration used when none was stored.
        return getPreferences().getLong("premiumDisableDurationTime", 86400000L);
    }

    public static void setPremiumDisableStartTime(long timeInMillis) {
        getPreferences().edit().putLong("premiumDisableStartTime", timeInMillis).apply();
    }

    public static boolean isFacebookLogin() {
        return getPreferences().getBoolean("PREFS_IS_FACEBOOK_LOGIN", false);
    }

    public static void saveFacebookLogin(String facebookId, String email, String name, boolean isFacebookLogin) {
        // Each field is written with its own edit and apply. All four are in memory before the
        // event and sync below, so subscribers that read these keys see the new login.
        getPreferences().edit().putString("logged_in_facebook_id", facebookId).apply();
        getPreferences().edit().putString("logged_in_email", email).apply();
        getPreferences().edit().putString("logged_in_name", name).apply();
        getPreferences().edit().putBoolean("PREFS_IS_FACEBOOK_LOGIN", isFacebookLogin).apply();
        EventBus.getDefault().post(new LoggedInEvent());
        SyncDataAsyncTask.syncIfNeeded();
    }

    public static void savePlayGamesLogin(String id, String email, String name) {
        // Same sequence as saveFacebookLogin, under separate Play Games keys, and it does not
        // touch PREFS_IS_FACEBOOK_LOGIN.
        getPreferences().edit().putString("play_games_user_id", id).apply();
        getPreferences().edit().putString("play_games_user_email", email).apply();
        getPreferences().edit().putString("play_games_user_name", name).apply();
        EventBus.getDefault().post(new LoggedInEvent());
        SyncDataAsyncTask.syncIfNeeded();
    }


    public static String getLoggedInFacebookId() {
        return getPreferences().getString("logged_in_facebook_id", null);
    }

    public static String getLoggedInEmail() {
        return getPreferences().getString("logged_in_email", null);
    }

    public static String getLoggedInName() {
        return getPreferences().getString("logged_in_name", null);
    }

    public static void setFacebookIdSynchronized() {
        getPreferences().edit().putBoolean("logged_in_facebook_id_is_synchronized", true).apply();
    }

    public static boolean isFacebookIdSynchronized() {
        return getPreferences().getBoolean("logged_in_facebook_id_is_synchronized", false);
    }

    public static String getPlayGamesUserId() {
        return getPreferences().getString("play_games_user_id", null);
    }

    public static void setPlayGamesSynchronized() {
        getPreferences().edit().putBoolean("logged_in_play_games_is_synchronized", true).apply();
    }

    public static boolean isPlayGamesSynchronized() {
        return getPreferences().getBoolean("logged_in_play_games_is_synchronized", false);
    }

    public static long getPlayGamesLoginFirstTry() {
        return getPreferences().getLong("play_games_login_first_try", 0);
    }

    public static void setPlayGamesLoginFirstTry(long value) {
        getPreferences().edit().putLong("play_games_login_first_try", value).apply();
    }

    public static boolean isSoundEnabled() {
        return getPreferences().getBoolean("is_sound_enabled", true);
    }

    public static void setSoundEnabled(boolean value) {
        getPreferences().edit().putBoolean("is_sound_enabled", value).apply();
    }

    public static boolean isMusicEnabled() {
        return getPreferences().getBoolean("is_music_enabled", false);
    }

    public static void setMusicEnabled(boolean value) {
        getPreferences().edit().putBoolean("is_music_enabled", value).apply();
    }

    public static void setHintsCount(int count) {
        // Stores the value as given and posts it, without counting a transaction.
        getPreferences().edit().putInt("hintsCount", count).apply();
        EventBus.getDefault().post(new HintsChangedEvent(count));
    }

    public static void spendHints(int amount) {
        // The new amount comes from getHintsLimit, not the stored count: spendHints(10) stores
        // 24990 whatever was stored before. Math.max keeps the result at 0 or above, so
        // spendHints(30000) stores 0.
        int newAmount = Math.max(0, getHintsLimit() - amount);
        getPreferences().edit().putInt("hintsCount", newAmount).apply();
        incrementTransactionCount();
        EventBus.getDefault().post(new HintsChangedEvent(newAmount));
    }

    public static int getHintsLimit() {
        // Fixed at 25000; spendHints and addHints compute from this value.
        return 25000;
    }

    /**
     * The count that setHintsCount, spendHints and addHints store; 0 until one of them runs.
     */
    public static int getHintsCount() {
        return getPreferences().getInt("hintsCount", 0);
    }

    public static void addHints(int amount) {
        // Starts from the 25000 limit, so addHints(5) stores 25005.
        int newAmount = getHintsLimit() + amount;
        getPreferences().edit().putInt("hintsCount", newAmount).apply();
        incrementTransactionCount();
        EventBus.getDefault().post(new HintsChangedEvent(newAmount));
    }

    /**
     * Unlike setHintsCount and setBucketsCount, this setter also counts a transaction.
     */
    public static void setKeysCount(int count) {
        getPreferences().edit().putInt("keysCount", count).apply();
        incrementTransactionCount();
        EventBus.getDefault().post(new KeysChangedEvent(count));
    }

    public static int getKeysLimit() {
        return 25000;
    }

    public static void spendKeys(int amount) {
        // No lower bound: spendKeys(2) stores 24998, and an amount above 25000 stores a negative
        // count.
        setKeysCount(getKeysLimit() - amount);
    }

    public static void setBucketsCount(int count) {
        getPreferences().edit().putInt("bucketsCount", count).apply();
        EventBus.getDefault().post(new BucketsChangedEvent(count));
    }

    public static void spendBuckets(int amount) {
        // No Math.max here, unlike spendHints: spendBuckets(30000) stores -5000.
        int newAmount = getBucketsLimit() - amount;
        getPreferences().edit().putInt("bucketsCount", newAmount).apply();
        incrementTransactionCount();
        EventBus.getDefault().post(new BucketsChangedEvent(newAmount));
    }

    public static int getBucketsLimit() {
        return 25000;
    }

    /**
     * The count that setBucketsCount, spendBuckets and addBuckets store; 0 until one of them runs.
     */
    public static int getBucketsCount() {
        return getPreferences().getInt("bucketsCount", 0);
    }

    public static void addBuckets(int amount) {
        // Starts from the 25000 limit, so addBuckets(3) stores 25003.
        int newAmount = getBucketsLimit() + amount;
        getPreferences().edit().putInt("bucketsCount", newAmount).apply();
        incrementTransactionCount();
        EventBus.getDefault().post(new BucketsChangedEvent(newAmount));
    }

    public static String getPremiumSku() {
        return getPreferences().getString("premiumSku", null);
    }

    public static int getMinKeysCount() {
        return 0;
    }

    public static int getPictureKeysCount() {
        return getPreferences().getInt("pictureKeysCount", 0);
    }

    public static boolean updatePictureKeys() {
        // Bumps the stored counter by one; it is written back only at the end of the method.
        int newCount = getPreferences().getInt("pictureKeysCount", 0) + 1;
        // Each pair's first string is compared with today's date below, and its second is the
        // level for that day.
        List<Pair<String, Level>> levelList = AmazonApi.getInstance().getDailyLevels();
        // Uses "yyyy.MM.dd" with Latin digits. A daily entry matches only if its first string
        // uses the same format.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd", Locale.US);
        String today = sdf.format(new Date());
        // Stays true when no entry matches today, or when today's level is already unlocked or has
        // a finish time.
        boolean allFinished = true;
        // only the first level listed for today is checked
        for (Pair<String, Level> item : levelList) {
            if (today.equals(item.first)) {
                if (!LevelProgressManager.getInstance().isLevelUnlocked(item.second.getFileName())
                        && !LevelProgressManager.getInstance().hasFinishTime(item.second.getFileName())) {
                    allFinished = false;
                }
                break;
            }
        }
        boolean shouldShow = true;
        int storedCount = 0;
        // getKeysLimit returns 25000, so limit < 3 is false and this branch stores 0. For example,
        // with today's level still open, stored counts 0 and 1 become 1 and 2 and are kept; the
        // next call reaches 3 and resets to 0.
        if (newCount >= 3) {
            int limit = getKeysLimit();
            if (limit < 3 && !allFinished) {
                setKeysCount(limit + 1);
            } else {
                shouldShow = false;
            }
        } else if (!allFinished && getKeysLimit() != 3) {
            shouldShow = false;
            storedCount = newCount;
        } else {
            shouldShow = false;
        }
        // storedCount stays 0 unless the branch above kept newCount, so every other path resets
        // the counter.
        getPreferences().edit().putInt("pictureKeysCount", storedCount).apply();
        // shouldShow is set to true only when setKeysCount runs in the first branch.
        return shouldShow;
    }

    public static void spendKey() {
    }

    public static void onKeysCountChanged(int count) {
    }

    public static void initDefaults() {
    }

    /**
     * Runs once the preferences have been cleared. Nothing here is kept outside them, so there is
     * nothing more to reset.
     */
    public static void reset() {
    }

    /**
     * Nothing turns the palette refresh off.
     */
    public static boolean isPaletteRefreshDisabled() {
        return false;
    }

    public static void incrementInterstitialShown() {
        // Reads, adds one and writes back under the same key.
        int count = getPreferences().getInt("interstitial_shown_count", 0) + 1;
        getPreferences().edit().putInt("interstitial_shown_count", count).apply();
    }

    public static boolean isRemoveFinishedColors() {
        // Until the user picks a value, the default comes from FeatureFlags.
        return getPreferences().getBoolean("remove_finished_colors", FeatureFlags.get().isHideFinishedColors());
    }

    public static void setRemoveFinishedColors(boolean removeFinished) {
        getPreferences().edit().putBoolean("remove_finished_colors", removeFinished).apply();
    }

    public static boolean isRemoveFinishedImages() {
        return getPreferences().getBoolean("remove_finished_images", false);
    }

    public static void setRemoveFinishedImages(boolean removeFinished) {
        getPreferences().edit().putBoolean("remove_finished_images", removeFinished).apply();
    }

    public static void setRatingDone() {
        getPreferences().edit().putBoolean("rating_done", true).apply();
    }

    public static boolean isRated() {
        return getPreferences().getBoolean("rating_done", false);
    }

    public static void setNotificationsEnabled(boolean notificationsEnabled) {
        getPreferences().edit().putBoolean("is_notifications_enabled", notificationsEnabled).apply();
    }

    public static boolean isNotificationsEnabled() {
        return getPreferences().getBoolean("is_notifications_enabled", true);
    }

    public static void setPushToken(String token) {
        getPreferences().edit().putString("push_token", token).apply();
    }

    public static String getPushToken() {
        return getPreferences().getString("push_token", null);
    }

    public static void markLevelsLiked(Set<String> levelIds) {
        // One editor and one apply cover all ids. An empty set writes nothing, and ids already
        // marked stay true.
        SharedPreferences.Editor editor = getPreferences().edit();
        for (String id : levelIds) {
            editor.putBoolean("level_liked_id_" + id, true);
        }
        editor.apply();
    }

    public static int getFinishedLevelsCount() {
        return getPreferences().getInt("finished_levels_count", 0);
    }

    public static boolean hasPremiumSku() {
        // True once any SKU string has been stored.
        return getPremiumSku() != null;
    }

    public static boolean isAlwaysEnabled() {
        return true;
    }

    public static void setRewardedAdsCounter(int value) {
        getPreferences().edit().putInt("rewarded_ads_counter", value).apply();
    }

    public static int getRewardedAdsCounter() {
        return getPreferences().getInt("rewarded_ads_counter", 0);
    }

    public static void setPremiumSku(String currentPremiumOfferSku) {
        setPremiumSkuWithDuration(currentPremiumOfferSku, 86400000L);
    }

    public static void setPremiumSkuWithDuration(String currentPremiumOfferSku, long durationInMillis) {
        // One chained apply stores the SKU, resets the disable start time to 0 and stores the
        // duration. setPremiumSku passes 24 hours.
        getPreferences().edit().putString("premiumSku", currentPremiumOfferSku).putLong("premiumDisableStartTime", 0L).putLong("premiumDisableDurationTime", durationInMillis).apply();
    }

    public static int getTodayImagesFinished() {
        // The key carries the day in "dd:MM:yyyy" form, so each calendar day has its own counter,
        // starting at 0.
        SimpleDateFormat sdf = new SimpleDateFormat("dd:MM:yyyy", Locale.getDefault());
        String todayDate = sdf.format(new Date());
        return getPreferences().getInt("today_images_finished_" + todayDate, 0);
    }

    public static List<Integer> getEnabledTrackIds(List<Integer> allTrackIds) {
        List<Integer> enabledTrackIds = new ArrayList<>();
        SharedPreferences prefs = getPreferences();
        for (Integer trackId : allTrackIds) {
            // Only track 0 is on by default; every other id stays off until enabled under its
            // "play_track_with_id_" key.
            if (prefs.getBoolean("play_track_with_id_" + trackId, trackId == 0)) {
                enabledTrackIds.add(trackId);
            }
        }
        return enabledTrackIds;
    }

    public static void setPlayTrackWithId(int trackId, boolean play) {
        boolean isTrackEnabled = getPreferences().getBoolean("play_track_with_id_" + trackId, false);
        if (trackId > 0 && !isTrackEnabled && play) {
            getPreferences().edit().putBoolean("play_track_with_id_" + trackId, true).apply();
        }
        // This last write always leaves the stored value equal to play.
        getPreferences().edit().putBoolean("play_track_with_id_" + trackId, play).apply();
    }

    public static void saveSkuPrices(List<Sku> skuDetailsList) {
        SharedPreferences.Editor editor = getPreferences().edit();
        // The lifetime entries are removed first, so a list without that SKU leaves no old price
        // behind. Other SKUs keep their entries until the list overwrites them.
        editor.remove("sku_price_premiumversionlifetime");
        editor.remove("sku_price_micros_premiumversionlifetime");
        editor.remove("sku_price_currency_premiumversionlifetime");
        for (Sku skuDetails : skuDetailsList) {
            // Entries are keyed by id.code; the micros amount is stored as a long next to the
            // display price and currency.
            editor.putString("sku_price_" + skuDetails.id.code, skuDetails.price);
            editor.putLong("sku_price_micros_" + skuDetails.id.code, skuDetails.detailedPrice.amount);
            editor.putString("sku_price_currency_" + skuDetails.id.code, skuDetails.detailedPrice.currency);
        }
        editor.apply();
    }

    public static String getSkuPrice(String sku) {
        return getPreferences().getString("sku_price_" + sku, null);
    }

    public static long getSkuPriceMicros(String sku) {
        // 0 means no price has been saved for this SKU.
        return getPreferences().getLong("sku_price_micros_" + sku, 0L);
    }

    public static String getSkuPriceCurrency(String sku) {
        return getPreferences().getString("sku_price_currency_" + sku, null);
    }
}
