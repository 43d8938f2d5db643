/*
 * Keeps at most one Google rewarded ad, loading it through a cascade of ad unit IDs and falling
 * back to the cross-promo manager's rewarded ad when every ID fails. The eager singleton holds the
 * ad and a loading flag, while the ID list and cascade index are static. Screens learn of load
 * results through RewardedVideoStatusEvent on the default EventBus and can then recheck
 * isAvailable(). showRewardedAd() prefers the Google ad, then the cross-promo one; on close it
 * posts a reward or cancel event and starts the next load.
 */
package app.ads;

import android.app.Activity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;

import com.rennonix.color.by.number.App;
import com.rennonix.color.by.number.ads.analytics.AdsDataHelper;
import com.facebook.appevents.AppEventsLogger;
import com.pixign.crosspromo.CrossPromoManager;
import com.pixign.crosspromo.RewardedAdLoadCallback;
import com.pixign.crosspromo.RewardedAdShowCallback;

import events.RewardedVideoCanceledEvent;
import events.RewardedVideoRewardEvent;
import events.RewardedVideoStatusEvent;

import app.helpers.AnalyticsLogger;
import app.helpers.AppPrefs;
import app.helpers.FeatureFlags;
import app.helpers.SoundManager;

import org.greenrobot.eventbus.EventBus;

public class RewardedAds {
    private static final RewardedAds INSTANCE = new RewardedAds();

    /**
     * Chosen once on the first load from the cascade feature flag and then kept: two IDs when
     * enabled, otherwise only the second.
     */
    private static String[] rewardedAdUnitIds;
    /**
     * Points at the next ID to try; loadRewardedAd() bumps it after each request, and a success or
     * a finished cascade resets it to 0.
     */
    private static int adUnitIndex = 0;

    private RewardedAd rewardedAd;
    /**
     * True from a request until its outcome; loadRewardedAd() returns early while it is set, so
     * calls during a load are ignored.
     */
    private boolean loading;

    private RewardedAds() {

    }

    public static RewardedAds getInstance() {
        return INSTANCE;
    }

    /**
     * True if either source can show, matching what showRewardedAd() accepts.
     */
    public boolean isAvailable() {
        if (rewardedAd == null) {
            return CrossPromoManager.get().isRewardedLoaded();
        }
        return true;
    }

    public boolean isLoading() {
        return loading;
    }

    /**
     * Runs when the user earns the reward; logs analytics and bumps the lifetime counter.
     */
    private void onRewarded(boolean[] rewarded, RewardItem reward) {
        AnalyticsLogger.logEvent(AnalyticsLogger.AnalyticsEvent.RewardedAdsWatched);
        logEvent("onRewarded");
        rewarded[0] = true;

        // Lifetime count kept in prefs; a milestone logs an app event, e.g. a stored 24 becomes 25
        // and logs RewardedAdsShown25Android.
        int rewardAdsCounter = AppPrefs.getRewardedAdsCounter() + 1;
        AppPrefs.setRewardedAdsCounter(rewardAdsCounter);
        if (rewardAdsCounter == 10 || rewardAdsCounter == 25 || rewardAdsCounter == 50 || rewardAdsCounter == 100 || rewardAdsCounter == 500 || rewardAdsCounter == 1000) {
            AppEventsLogger.newLogger(App.getInstance())
                    .logEvent("RewardedAdsShown" + rewardAdsCounter + "Android");
        }
    }

    private void logEvent(String name) {
    }

    /**
     * Package-private entry used by AdsInitializer and after each show; returns early while an ad
     * is held or a request is in flight.
     */
    void loadRewardedAd() {
        if (rewardedAd != null) {
            return;
        }
        if (loading) {
            return;
        }
        if (rewardedAdUnitIds == null) {
            if (FeatureFlags.get().isCascadeRewardedEnabled()) {
                rewardedAdUnitIds = new String[] {
                        "YOUR_REWARDED_AD_UNIT_ID_1",
                        "YOUR_REWARDED_AD_UNIT_ID_2"
                };
            } else {
                rewardedAdUnitIds = new String[] {
                        "YOUR_REWARDED_AD_UNIT_ID_2"
                };
            }
        }

        AdRequest adRequest = new AdRequest.Builder().build();
        // Index modulo length picks the ID; with two IDs, index 0 requests the first and index 1
        // the second.
        RewardedAd.load(App.getInstance(),
                rewardedAdUnitIds[adUnitIndex % rewardedAdUnitIds.length],
                adRequest,
                new com.google.android.gms.ads.rewarded.RewardedAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        rewardedAd = null;
                        logEvent("onRewardedVideoAdFailedToLoad");
                        // All ad units failed: fall back to the cross-promo rewarded ad
                        if (adUnitIndex >= rewardedAdUnitIds.length) {
                            adUnitIndex = 0;
                            if (CrossPromoManager.get().isReady()) {
                                // Loads the cross-promo ad only if none is held; either way,
                                // loading clears once the outcome is settled.
                                if (!CrossPromoManager.get().isRewardedLoaded()) {
                                    CrossPromoManager.get().loadRewardedAd(new RewardedAdLoadCallback() {
                                        @Override
                                        public void onLoaded() {
                                            loading = false;
                                            // Every ending of the cascade clears loading and
                                            // passes on a RewardedVideoStatusEvent, even when nothing
                                            // loaded.
                                            EventBus.getDefault().post(new RewardedVideoStatusEvent());
                                        }

                                        @Override
                                        public void onFailedToLoad() {
                                            loading = false;
                                            EventBus.getDefault().post(new RewardedVideoStatusEvent());
                                        }
                                    });
                                } else {
                                    loading = false;
                                    EventBus.getDefault().post(new RewardedVideoStatusEvent());
                                }
                            } else {
                                loading = false;
                                EventBus.getDefault().post(new RewardedVideoStatusEvent());
                            }
                            return;
                        }
                        // More IDs remain: clear the flag first, since loadRewardedAd() would
                        // otherwise return early, then request the next. E.g. index 1 of 2 fails,
                        // the retry asks for the second ID and bumps the index to 2.
                        loading = false;
                        loadRewardedAd();
                    }

                    @Override
                    public void onAdLoaded(RewardedAd ad) {
                        logEvent("onRewardedVideoAdLoaded");
                        rewardedAd = ad;
                        loading = false;
                        // Reset so the next cascade, after this ad is used, starts again from the
                        // first ID.
                        adUnitIndex = 0;
                        EventBus.getDefault().post(new RewardedVideoStatusEvent());
                    }
                });
        // Set after the request; the index now names the following ID, so in the failure callback
        // index >= length means the last ID just failed.
        loading = true;
        adUnitIndex++;
    }

    public void showRewardedAd(Activity activity) {
        if (rewardedAd == null && !CrossPromoManager.get().isRewardedLoaded()) {
            // Nothing to show from either source: returns without posting any event.
            return;
        }

        if (rewardedAd != null) {
            AnalyticsLogger.logEvent(AnalyticsLogger.AnalyticsEvent.RewardedAdsShowed);
            AnalyticsLogger.logEvent(AnalyticsLogger.AnalyticsEvent.TotalAdsShowed);
            AdsDataHelper.getInstance().reportAdEvent(AdsDataHelper.AdsType.rewarded);
            // An array, so the anonymous callback and the reward lambda share one mutable flag.
            final boolean[] rewarded = {false};
            rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    super.onAdDismissedFullScreenContent();
                    logEvent("onRewardedVideoAdClosed");
                    // A reward was earned during this show: post the reward event once and clear
                    // the flag; otherwise a cancel is posted.
                    if (rewarded[0]) {
                        rewarded[0] = false;
                        EventBus.getDefault().post(new RewardedVideoRewardEvent());
                    } else {
                        EventBus.getDefault().post(new RewardedVideoCanceledEvent());
                    }
                    SoundManager.markAdDismissed(-1);

                    // Drop the used ad before reloading, because loadRewardedAd() returns early
                    // while an ad is held.
                    rewardedAd = null;
                    loadRewardedAd();
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    super.onAdShowedFullScreenContent();
                    SoundManager.markAdShowing();
                    // Cleared at display, so only a reward from this show counts.
                    rewarded[0] = false;
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError error) {
                    super.onAdFailedToShowFullScreenContent(error);
                    logEvent("onRewardedVideoAdFailedToLoad");
                    // Clearing the ad lets isAvailable() fall back to cross-promo and lets
                    // loadRewardedAd() load the next one.
                    loading = false;
                    rewardedAd = null;
                    EventBus.getDefault().post(new RewardedVideoStatusEvent());
                    loadRewardedAd();
                }
            });

            rewardedAd.show(activity, reward -> {
                onRewarded(rewarded, reward);
            });
            AppPrefs.initDefaults();
        } else if (CrossPromoManager.get().isRewardedLoaded()) {
            AnalyticsLogger.logEvent(AnalyticsLogger.AnalyticsEvent.PromoRewardedAdsShowed);
            AnalyticsLogger.logEvent(AnalyticsLogger.AnalyticsEvent.PromoTotalAdsShowed);

            CrossPromoManager.get().showRewardedAd(activity, new RewardedAdShowCallback() {
                boolean rewardEarned = false;

                @Override
                public void onReward() {
                    AnalyticsLogger.logEvent(AnalyticsLogger.AnalyticsEvent.PromoRewardedAdsWatched);
                    rewardEarned = true;
                }

                @Override
                public void onUserCanceled() {

                }

                @Override
                public void onAdOpened() {
                    SoundManager.markAdShowing();
                    rewardEarned = false;
                }

                @Override
                public void onAdClosed() {
                    // Same reward-or-cancel rule as the Google path.
                    if (rewardEarned) {
                        rewardEarned = false;
                        EventBus.getDefault().post(new RewardedVideoRewardEvent());
                    } else {
                        EventBus.getDefault().post(new RewardedVideoCanceledEvent());
                    }
                    SoundManager.markAdDismissed(-1);
                    // rewardedAd is already null here, so this restarts the Google cascade.
                    loadRewardedAd();
                }

                @Override
                public void onAdFailedToShow() {
                    // Posts only a status event, so listeners recheck isAvailable().
                    EventBus.getDefault().post(new RewardedVideoStatusEvent());
                }
            });
        }
    }
}
