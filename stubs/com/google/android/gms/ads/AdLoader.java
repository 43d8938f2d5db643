// Stand-in for the Google Mobile Ads SDK's AdLoader (com.google.android.gms.ads.AdLoader) for
// native ads. A load succeeds: the native-ad listener gets, on the main thread, an ad with no
// content (see NativeAd).
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;

public class AdLoader {
    private final NativeAd.OnNativeAdLoadedListener nativeAdListener;

    private AdLoader(NativeAd.OnNativeAdLoadedListener nativeAdListener) {
        this.nativeAdListener = nativeAdListener;
    }

    /**
     * Always delivers an empty native ad on the main thread. The SDK fetches one over the network
     * and may report onAdFailedToLoad instead.
     */
    public void loadAd(AdRequest adRequest) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (nativeAdListener != null) {
                nativeAdListener.onNativeAdLoaded(new NativeAd() {
                });
            }
        });
    }

    public static class Builder {
        private NativeAd.OnNativeAdLoadedListener nativeAdListener;

        /**
         * Context and ad unit ID are ignored here; the SDK uses them for the request.
         */
        public Builder(Context context, String adUnitId) {
        }

        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener listener) {
            nativeAdListener = listener;
            return this;
        }

        /**
         * Nothing goes wrong with the stand-in's loads, so the listener is never called.
         */
        public Builder withAdListener(AdListener listener) {
            return this;
        }

        public Builder withNativeAdOptions(NativeAdOptions options) {
            return this;
        }

        public AdLoader build() {
            return new AdLoader(nativeAdListener);
        }
    }
}
