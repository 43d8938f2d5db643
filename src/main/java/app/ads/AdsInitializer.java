/*
 * Starts the Google Mobile Ads SDK on the application context and, on completion, hands the status
 * to the caller and preloads ads through RewardedAds and OpenAdsWrapper. getInstance() creates the
 * single instance lazily on its first call.
 */
package app.ads;

import com.rennonix.color.by.number.App;
import com.rennonix.color.by.number.ads.analytics.OpenAdsWrapper;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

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
     * The callback runs first, so both preloads start only after it returns.
     */
    private static void onInitialized(OnInitializationCompleteListener callback, InitializationStatus status) {
        callback.onInitializationComplete(status);
        RewardedAds.getInstance().loadRewardedAd();
        OpenAdsWrapper.getInstance().preloadAd();
    }

    public void initialize(OnInitializationCompleteListener callback) {
        MobileAds.initialize(App.getInstance(), status -> onInitialized(callback, status));
    }
}
