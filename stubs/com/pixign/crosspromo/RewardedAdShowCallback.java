// Stand-in for the cross-promo SDK's RewardedAdShowCallback (com.pixign.crosspromo).
package com.pixign.crosspromo;

public interface RewardedAdShowCallback {
    void onAdOpened();

    void onReward();

    void onUserCanceled();

    void onAdClosed();

    void onAdFailedToShow();
}
