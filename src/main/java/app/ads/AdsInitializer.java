package app.ads;

import com.rennonix.color.by.number.App;
import com.rennonix.color.by.number.ads.analytics.OpenAdsWrapper;
import com.google.android.gms.ads.MobileAds;

/**
 * Lazy singleton; getInstance() has no locking.
 */
public class AdsInitializer {
    private static AdsInitializer instance;

    public static AdsInitializer getInstance() {
        if (instance == null) {
            instance = new AdsInitializer();
        }
        return instance;
    }

    private AdsInitializer() {
    }

    /**
     * The caller's callback runs first. Rewarded and app-open preloading start only after
     * MobileAds has finished initializing.
     */
    private static void onInitialized(g5.c_2 callback, g5.b_2 status) {
        callback.a(status);
        RewardedAds.getInstance().loadRewardedAd2();
        OpenAdsWrapper.getInstance().preloadAd();
    }

    public void initialize(g5.c_2 callback) {
        MobileAds.initialize(App.getInstance(), status -> onInitialized(callback, status));
    }
}
