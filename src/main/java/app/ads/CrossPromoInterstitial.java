/*
 * Wraps the cross-promo manager's interstitial as an AdDisplay. The constructor starts a load when
 * the manager is ready and holds none. show() then either displays the ad or, with no activity or
 * nothing loaded, reports a close at once. Every path that ends a show calls the stored listener,
 * if still set, and marks the ad dismissed for the sound manager after show() marked it showing.
 * onDestroy drops the listener so later closes reach nobody.
 */
package app.ads;

import android.app.Activity;
import android.content.Intent;

import com.pixign.crosspromo.CrossPromoManager;
import com.pixign.crosspromo.InterstitialAdLoadCallback;
import com.pixign.crosspromo.InterstitialAdShowCallback;

import app.helpers.AnalyticsLogger;
import app.helpers.SoundManager;

public class CrossPromoInterstitial implements AdDisplay {
    private AdClosedListener callback;

    public CrossPromoInterstitial(AdClosedListener callback) {
        this.callback = callback;
        loadInterstitial();
    }

    private void loadInterstitial() {
        // Skips the request when the manager isn't ready or already holds an interstitial, so
        // repeated constructions don't queue loads.
        if (CrossPromoManager.get().isReady() && !CrossPromoManager.get().isInterstitialLoaded()) {
            CrossPromoManager.get().loadInterstitialAd(new InterstitialAdLoadCallback() {
                @Override
                public void onLoaded() {

                }

                @Override
                public void onFailedToLoad() {
                }
            });
        }
    }

    @Override
    public void show(Activity activity) {
        // Marked first on every path, so each branch below pairs it with markAdDismissed.
        SoundManager.markAdShowing();
        if (activity != null) {
            if (isLoaded()) {
                CrossPromoManager.get().showInterstitialAd(activity, new InterstitialAdShowCallback() {
                    @Override
                    public void onAdClosed() {
                        AnalyticsLogger.logEvent(AnalyticsLogger.AnalyticsEvent.PromoInterstitialClosed);
                        if (callback != null) {
                            callback.onAdClosed();
                        }
                        SoundManager.markAdDismissed(-1);
                    }

                    @Override
                    public void onAdFailedToShow() {
                        // A failed show is treated like a close, so the caller still gets
                        // onAdClosed.
                        AnalyticsLogger.logEvent(AnalyticsLogger.AnalyticsEvent.PromoInterstitialFailedToShow);
                        if (callback != null) {
                            callback.onAdClosed();
                        }
                        SoundManager.markAdDismissed(-1);
                    }

                    @Override
                    public void onAdOpened() {
                        AnalyticsLogger.logEvent(AnalyticsLogger.AnalyticsEvent.PromoInterstitialShown);
                    }
                });
            } else {
                // Not loaded: skipped as with no activity, so the caller's flow goes on.
                if (callback != null) {
                    callback.onAdClosed();
                }
                SoundManager.markAdDismissed(-1);
            }
        } else {
            // No activity to show in: reported as an immediate close.
            if (callback != null) {
                callback.onAdClosed();
            }
            SoundManager.markAdDismissed(-1);
        }
    }

    /**
     * Separate from isLoaded: delegates to the manager's canShowInterstitial and is not consulted
     * by show().
     */
    public boolean canShow() {
        return CrossPromoManager.get().canShowInterstitial();
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Passes activity results straight through to the cross-promo manager.
        CrossPromoManager.get().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean isLoaded() {
        return CrossPromoManager.get().isInterstitialLoaded();
    }

    @Override
    public void onDestroy() {
        callback = null;
    }
}
