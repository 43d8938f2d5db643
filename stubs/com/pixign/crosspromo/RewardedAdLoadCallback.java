// Stand-in for the cross-promo SDK's RewardedAdLoadCallback (com.pixign.crosspromo).
package com.pixign.crosspromo;

public interface RewardedAdLoadCallback {
    void onLoaded();

    void onFailedToLoad();
}
