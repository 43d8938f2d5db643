/*
 * Handles the full-screen events of a wrapper's interstitial, reaching the wrapper and ad unit
 * through the LoadCallback that created it. Showing drops the held ad so the wrapper reports
 * nothing loaded, and dismissal notifies the listener and starts a fresh load for the same unit.
 */
package app.ads;

import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

import app.helpers.AnalyticsLogger;
import app.helpers.SoundManager;

class ShowCallback extends FullScreenContentCallback {
    final LoadCallback loadCallback;

    ShowCallback(LoadCallback loadCallback) {
        this.loadCallback = loadCallback;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        AnalyticsLogger.logEvent(AnalyticsLogger.AnalyticsEvent.AdsClosed);
        if (loadCallback.wrapper.listener != null) {
            loadCallback.wrapper.listener.onAdClosed();
        }
        SoundManager.markAdDismissed(-1);
        // Preload the next interstitial for the same ad unit
        loadCallback.wrapper.loadAd(loadCallback.adUnitId);
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        Log.d("TAG", "The ad failed to show. " + adError.getDomain());
        // Reported as a close, so the caller's flow goes on; the failed ad is dropped.
        loadCallback.wrapper.ad = null;
        if (loadCallback.wrapper.listener != null) {
            loadCallback.wrapper.listener.onAdClosed();
        }
    }

    @Override
    public void onAdShowedFullScreenContent() {
        SoundManager.markAdShowing();
        // Cleared as soon as the ad displays, so isLoaded() is false and show() cannot replay the
        // same ad.
        loadCallback.wrapper.ad = null;
    }
}
