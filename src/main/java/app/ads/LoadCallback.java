package app.ads;

/**
 * Stores the loaded ad on the wrapper and keeps the unit id so the same unit can be reloaded
 * later.
 */
class LoadCallback extends l5.b_2 {
    final InterstitialAdWrapper wrapper;
    final String adUnitId;

    LoadCallback(InterstitialAdWrapper wrapper, String adUnitId) {
        this.wrapper = wrapper;
        this.adUnitId = adUnitId;
    }

    @Override
    public void b(l5.a_2 interstitialAd) {
        super.b(interstitialAd);
        wrapper.ad = interstitialAd;
        wrapper.ad.c(new ShowCallback(this));
    }
}
