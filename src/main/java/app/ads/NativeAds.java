/*
 * Loads and holds at most one native ad. loadNativeAd builds an AdLoader on the application
 * context that requests click-to-expand video. It stores the ad when it arrives and then calls the
 * listener, after which the caller reads the ad through getNativeAd. Failures call nothing, so the
 * listener only hears of success. destroy() releases the held ad and clears the field.
 */
package app.ads;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.VideoOptions;

import com.rennonix.color.by.number.App;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;

public class NativeAds {
    public interface NativeAdListener {
        void onLoaded();
    }

    private NativeAd nativeAd;

    private void onNativeAdLoaded(NativeAdListener listener, NativeAd ad) {
        // Stored before notifying, so getNativeAd() already returns the new ad inside onLoaded().
        nativeAd = ad;
        listener.onLoaded();
    }

    public void destroy() {
        // The null check makes a second destroy() do nothing.
        if (nativeAd != null) {
            nativeAd.destroy();
            nativeAd = null;
        }
    }

    public NativeAd getNativeAd() {
        return nativeAd;
    }

    public void loadNativeAd(NativeAdListener listener) {
        new AdLoader.Builder(App.getInstance(), "YOUR_NATIVE_AD_UNIT_ID")
                .forNativeAd(ad -> {
                    onNativeAdLoaded(listener, ad);
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError error) {
                        super.onAdFailedToLoad(error);
                    }

                    @Override
                    public void onAdOpened() {
                        super.onAdOpened();
                    }

                    @Override
                    public void onAdClicked() {
                        super.onAdClicked();
                    }

                })
                .withNativeAdOptions(new NativeAdOptions.Builder()
                        .setMediaAspectRatio(2)
                        .setVideoOptions(new VideoOptions.Builder().setClickToExpandRequested(true).build())
                        .build())
                .build()
                .loadAd(new AdRequest.Builder().build());
    }
}
