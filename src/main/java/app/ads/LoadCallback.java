/*
 * Receives a loaded interstitial, stores it in the wrapper and attaches a ShowCallback that keeps
 * this callback so it can reload the same ad unit later.
 */
package app.ads;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

class LoadCallback extends InterstitialAdLoadCallback {
    final InterstitialAdWrapper wrapper;
    final String adUnitId;

    LoadCallback(InterstitialAdWrapper wrapper, String adUnitId) {
        this.wrapper = wrapper;
        this.adUnitId = adUnitId;
    }

    @Override
    public void onAdLoaded(InterstitialAd interstitialAd) {
        super.onAdLoaded(interstitialAd);
        wrapper.ad = interstitialAd;
        wrapper.ad.setFullScreenContentCallback(new ShowCallback(this));
    }
}
