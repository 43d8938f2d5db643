/*
 * Holds one Google interstitial for a given ad unit. The constructor starts a load, LoadCallback
 * stores the result in the package-visible ad field, and ShowCallback clears it on display and
 * reloads on dismissal. show() does nothing until an ad is held, and isLoaded() reflects that
 * field.
 */
package app.ads;

import android.app.Activity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import com.rennonix.color.by.number.App;
import com.rennonix.color.by.number.ads.analytics.AdsDataHelper;

import app.helpers.AnalyticsLogger;

public class InterstitialAdWrapper implements AdDisplay {
    InterstitialAd ad;
    AdClosedListener listener;

    public InterstitialAdWrapper(Activity activity, String adUnitId, AdClosedListener listener) {
        this.listener = listener;
        loadAd(adUnitId);
    }

    final void loadAd(String adUnitId) {
        // Uses the application context, so the load does not keep a reference to the activity.
        InterstitialAd.load(App.getInstance(), adUnitId, new AdRequest.Builder().build(), new LoadCallback(this, adUnitId));
    }

    @Override
    public void show(Activity activity) {
        if (ad != null) {
            AnalyticsLogger.logEvent(AnalyticsLogger.AnalyticsEvent.TotalAdsShowed);
            AnalyticsLogger.logEvent(AnalyticsLogger.AnalyticsEvent.AdsShowed);
            AdsDataHelper.getInstance().reportAdEvent(AdsDataHelper.AdsType.interstitial);
            ad.show(activity);
        }
    }

    @Override
    public boolean isLoaded() {
        return ad != null;
    }

    @Override
    public void onDestroy() {
        if (ad != null) {
            // Detaching the callback stops ShowCallback from firing for this ad after destroy.
            ad.setFullScreenContentCallback(null);
            ad = null;
        }
        listener = null;
    }
}
