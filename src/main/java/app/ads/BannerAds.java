package app.ads;

import android.content.Context;

import b5.c_2;
import b5.f_2;
import b5.g_2;
import b5.h_2;
import b5.l_2;

import com.rennonix.color.by.number.ads.analytics.AdsDataHelper;

import app.helpers.AnalyticsLogger;

/**
 * loadIndex is static: one banner cascade at a time, and loadBanners() restarts it at the first
 * unit.
 */
public class BannerAds {
    
    private static final String[] adUnitIds = new String[] {
            "YOUR_BANNER_AD_UNIT_ID_1",
            "YOUR_BANNER_AD_UNIT_ID_2"
    };
    private static int loadIndex = 0;

    // Tries the ad units one after another until one loads or all have failed
    private static void loadBanner(Context context, g_2 adSize, BannerListener listener) {
        // After every unit has failed, the listener gets onFailedToLoad once for this cascade.
        if (loadIndex >= adUnitIds.length) {
            listener.onFailedToLoad();
            return;
        }

        h_2 banner = new h_2(context);
        banner.setAdUnitId(adUnitIds[loadIndex % adUnitIds.length]);
        banner.setAdListener(new c_2() {
            // Later j() calls on the same view skip reporting, so onAdLoaded fires once per
            // banner.
            boolean firstLoad = true;
            @Override
            public void j() {
                super.j();
                if (firstLoad) {
                    AdsDataHelper.getInstance().reportAdEvent(AdsDataHelper.AdsType.banner);
                    listener.onAdLoaded(banner);
                }
                firstLoad = false;
            }

            @Override
            public void h(l_2 error) {
                super.h(error);
                // Each attempt builds a fresh view; the failed one is not reused for the next
                // unit.
                banner.a();
                loadIndex++;
                loadBanner(context, adSize, listener);
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
                AnalyticsLogger.logEvent(AnalyticsLogger.AnalyticsEvent.GameBannerClicked);
            }
        });
        f_2 adRequest = new f_2.a_2().c();
        banner.setAdSize(adSize);
        banner.b(adRequest);
    }

    public static void loadBanners(Context context, g_2 adSize, BannerListener listener) {
        // Reset so each call starts from the first unit.
        loadIndex = 0;
        loadBanner(context, adSize, listener);
    }

    public interface BannerListener {
        void onAdLoaded(h_2 banner);
        void onFailedToLoad();
    }
}
