package app.ads;

import android.util.Log;

import app.helpers.AdsManager;
import app.helpers.AnalyticsLogger;

/**
 * Reaches the wrapper through its LoadCallback so the reload reuses the same ad unit id.
 */
class ShowCallback extends b5.k_2 {
    final LoadCallback loadCallback;

    ShowCallback(LoadCallback loadCallback) {
        this.loadCallback = loadCallback;
    }

    @Override
    public void b() {
        AnalyticsLogger.logEvent(AnalyticsLogger.AnalyticsEvent.AdsClosed);
        // The listener is null after onDestroy().
        if (loadCallback.wrapper.listener != null) {
            loadCallback.wrapper.listener.onAdClosed();
        }
        AdsManager.markAdDismissed(-1);
        // Preload the next interstitial for the same ad unit
        loadCallback.wrapper.loadAd(loadCallback.adUnitId);
    }

    @Override
    public void c(b5.a_2 adError) {
        Log.d("TAG", "The ad failed to show. " + adError.c());
    }

    @Override
    public void e() {
        AdsManager.markAdShowing();
        // Clearing the ad makes isLoaded() false, so show() cannot reuse this ad before the reload
        // arrives.
        loadCallback.wrapper.ad = null;
    }
}
