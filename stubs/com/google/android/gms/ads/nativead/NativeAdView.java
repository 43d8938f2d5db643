// Stand-in for the Google Mobile Ads SDK's NativeAdView (com.google.android.gms.ads.nativead): the
// frame of a native ad. The stand-in's ads have no content and take no clicks, so registering the
// asset views changes nothing.
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public final class NativeAdView extends FrameLayout {

    public NativeAdView(Context context) {
        super(context);
    }

    public NativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHeadlineView(View view) {
    }

    public void setIconView(View view) {
    }

    public void setCallToActionView(View view) {
    }

    public void setStarRatingView(View view) {
    }

    public void setStoreView(View view) {
    }

    public void setImageView(View view) {
    }

    public void setMediaView(MediaView view) {
    }

    /**
     * The SDK binds the ad here for impression and click tracking; here this does nothing.
     */
    public void setNativeAd(NativeAd ad) {
    }
}
