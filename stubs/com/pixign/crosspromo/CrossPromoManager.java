// Stand-in for the in-house cross-promo SDK's CrossPromoManager
// (com.pixign.crosspromo.CrossPromoManager), which shows full-screen promos of other apps.
//
// It is ready once init() has run; then an interstitial or rewarded load succeeds (the callback
// runs on the main thread). show() opens the app's own CrossPromoActivity for a result, with the
// extras it reads: promo_id 0, promo_package the app's own package, promo_image_res_id the app's
// icon (without one the screen closes at once). The host passes its activity results to
// onActivityResult, which reports the close to the show callback, once. The stand-in has no
// promos of other apps and cannot tell that a promo was watched, so it grants no reward.
package com.pixign.crosspromo;

import android.app.Activity;
import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

public class CrossPromoManager {
    private static final CrossPromoManager INSTANCE = new CrossPromoManager();
    private static final String PROMO_ACTIVITY = "com.rennonix.color.by.number.ui.activity.CrossPromoActivity";
    private static final int INTERSTITIAL_REQUEST_CODE = 0x7c01;
    private static final int REWARDED_REQUEST_CODE = 0x7c02;

    private Application application;
    private boolean interstitialLoaded;
    private boolean rewardedLoaded;
    private InterstitialAdShowCallback interstitialShowCallback;
    private RewardedAdShowCallback rewardedShowCallback;

    private CrossPromoManager() {
    }

    public static CrossPromoManager get() {
        return INSTANCE;
    }

    public void init(Application application) {
        this.application = application;
    }

    public boolean isReady() {
        return application != null;
    }

    public boolean isInterstitialLoaded() {
        return interstitialLoaded;
    }

    public boolean isRewardedLoaded() {
        return rewardedLoaded;
    }

    /**
     * The stand-in sets no limit on how often a promo shows.
     */
    public boolean canShowInterstitial() {
        return isReady();
    }

    public void loadInterstitialAd(InterstitialAdLoadCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (isReady()) {
                interstitialLoaded = true;
                callback.onLoaded();
            } else {
                callback.onFailedToLoad();
            }
        });
    }

    public void loadRewardedAd(RewardedAdLoadCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (isReady()) {
                rewardedLoaded = true;
                callback.onLoaded();
            } else {
                callback.onFailedToLoad();
            }
        });
    }

    public void showInterstitialAd(Activity activity, InterstitialAdShowCallback callback) {
        if (!interstitialLoaded || !openPromo(activity, INTERSTITIAL_REQUEST_CODE)) {
            callback.onAdFailedToShow();
            return;
        }
        interstitialLoaded = false;
        interstitialShowCallback = callback;
        callback.onAdOpened();
    }

    public void showRewardedAd(Activity activity, RewardedAdShowCallback callback) {
        if (!rewardedLoaded || !openPromo(activity, REWARDED_REQUEST_CODE)) {
            callback.onAdFailedToShow();
            return;
        }
        rewardedLoaded = false;
        rewardedShowCallback = callback;
        callback.onAdOpened();
    }

    private boolean openPromo(Activity activity, int requestCode) {
        Intent intent = new Intent().setClassName(activity, PROMO_ACTIVITY)
                .putExtra("promo_id", 0)
                .putExtra("promo_package", activity.getPackageName())
                .putExtra("promo_image_res_id", activity.getApplicationInfo().icon);
        try {
            activity.startActivityForResult(intent, requestCode);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == INTERSTITIAL_REQUEST_CODE && interstitialShowCallback != null) {
            InterstitialAdShowCallback callback = interstitialShowCallback;
            interstitialShowCallback = null;
            callback.onAdClosed();
        } else if (requestCode == REWARDED_REQUEST_CODE && rewardedShowCallback != null) {
            RewardedAdShowCallback callback = rewardedShowCallback;
            rewardedShowCallback = null;
            callback.onAdClosed();
        }
    }
}
