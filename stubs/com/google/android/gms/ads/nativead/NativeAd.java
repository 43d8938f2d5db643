// Stand-in for the Google Mobile Ads SDK's NativeAd (com.google.android.gms.ads.nativead): an ad
// with no content. Every asset is absent (null, or an empty image list).
package com.google.android.gms.ads.nativead;

import android.graphics.drawable.Drawable;

import com.google.android.gms.ads.MediaContent;

import java.util.Collections;
import java.util.List;

public abstract class NativeAd {

    public String getHeadline() {
        return null;
    }

    public Image getIcon() {
        return null;
    }

    public String getCallToAction() {
        return null;
    }

    public Double getStarRating() {
        return null;
    }

    public String getStore() {
        return null;
    }

    public MediaContent getMediaContent() {
        return null;
    }

    public List<Image> getImages() {
        return Collections.emptyList();
    }

    /**
     * Frees nothing here; the SDK releases the ad's resources.
     */
    public void destroy() {
    }

    public abstract static class Image {
        public abstract Drawable getDrawable();
    }

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }
}
