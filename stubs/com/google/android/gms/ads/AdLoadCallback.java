// Stand-in for the Google Mobile Ads SDK's AdLoadCallback (com.google.android.gms.ads), the base
// of the interstitial, rewarded and app-open load callbacks.
package com.google.android.gms.ads;

public abstract class AdLoadCallback<AdT> {

    public void onAdLoaded(AdT ad) {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
