// Stand-in for the cross-promo SDK's InterstitialAdShowCallback (com.pixign.crosspromo).
package com.pixign.crosspromo;

public interface InterstitialAdShowCallback {
    void onAdOpened();

    void onAdClosed();

    void onAdFailedToShow();
}
