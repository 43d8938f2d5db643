/*
 * Loads one banner by trying a fixed list of ad unit IDs in order. Each failure destroys that
 * AdView and retries with the next ID, and the listener receives either the first banner that
 * loads or a single failure once the list runs out. A static index tracks the position, and
 * loadBanners resets it to zero before each cascade. Loads and clicks are reported to analytics.
 */
package app.ads;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import com.rennonix.color.by.number.ads.analytics.AdsDataHelper;

import app.helpers.AnalyticsLogger;

public class BannerAds {
    
    private static final String[] adUnitIds = new String[] {
            "YOUR_BANNER_AD_UNIT_ID_1",
            "YOUR_BANNER_AD_UNIT_ID_2"
    };
    /**
     * Static, so one counter spans every cascade; with two IDs it goes 0, then 1, and 2 ends the
     * cascade.
     */
    private static int loadIndex = 0;

    // Tries the ad units one after another until one loads or all have failed
    private static void loadBanner(Context context, AdSize adSize, BannerListener listener) {
        if (loadIndex >= adUnitIds.length) {
            listener.onFailedToLoad();
            return;
        }

        AdView banner = new AdView(context);
        banner.setAdUnitId(adUnitIds[loadIndex % adUnitIds.length]);
        banner.setAdListener(new AdListener() {
            // Later onAdLoaded() calls on the same view skip reporting, so onAdLoaded fires once
            // per banner.
            boolean firstLoad = true;
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                if (firstLoad) {
                    AdsDataHelper.getInstance().reportAdEvent(AdsDataHelper.AdsType.banner);
                    listener.onAdLoaded(banner);
                }
                firstLoad = false;
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                super.onAdFailedToLoad(error);
                banner.destroy();
                // Advance before recursing; when the ID at index 1 fails, the index becomes 2 and
                // the next call reports failure.
                loadIndex++;
                loadBanner(context, adSize, listener);
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
                AnalyticsLogger.logEvent(AnalyticsLogger.AnalyticsEvent.GameBannerClicked);
            }
        });
        AdRequest adRequest = new AdRequest.Builder().build();
        banner.setAdSize(adSize);
        banner.loadAd(adRequest);
    }

    public static void loadBanners(Context context, AdSize adSize, BannerListener listener) {
        // Resetting here lets a new call retry from the first ID after an earlier cascade ran out.
        loadIndex = 0;
        loadBanner(context, adSize, listener);
    }

    public interface BannerListener {
        void onAdLoaded(AdView banner);
        void onFailedToLoad();
    }
}
