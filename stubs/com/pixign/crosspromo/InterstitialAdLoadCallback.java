// Stand-in for the cross-promo SDK's InterstitialAdLoadCallback (com.pixign.crosspromo).
package com.pixign.crosspromo;

public interface InterstitialAdLoadCallback {
    void onLoaded();

    void onFailedToLoad();
}
