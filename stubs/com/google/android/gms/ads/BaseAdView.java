// Stand-in for the Google Mobile Ads SDK's BaseAdView (com.google.android.gms.ads.BaseAdView): a
// banner that shows no content. A load succeeds: onAdLoaded runs on the main thread, unless the
// view was destroyed first.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class BaseAdView extends FrameLayout {
    private String adUnitId;
    private AdListener adListener;
    private AdSize adSize;
    private boolean destroyed;

    BaseAdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void loadAd(AdRequest adRequest) {
        if (adUnitId == null || adSize == null) {
            throw new IllegalStateException("The ad size and ad unit ID must be set before loadAd is called.");
        }
        // Always reports onAdLoaded and never onAdFailedToLoad or onAdImpression, unlike the SDK,
        // which fetches a banner over the network.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!destroyed && adListener != null) {
                adListener.onAdLoaded();
            }
        });
    }

    public void destroy() {
        destroyed = true;
    }
}
