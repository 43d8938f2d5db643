/*
 * Fills a native ad row from a NativeAds wrapper. If the wrapper already has an ad, bind shows it
 * at once. Otherwise bind hides the row, asks the wrapper to load, and fills the views in the
 * callback only if the holder is still bound to that same wrapper. populateNativeAdView shows each
 * optional asset when the ad supplies it and hides it with GONE when not. It registers the shown
 * views with NativeAdView before handing over the ad.
 */
package com.rennonix.color.by.number.ui.adapter.view_holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rennonix.color.by.number.R;
import com.google.android.gms.ads.MediaContent;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import app.ads.NativeAds;

public class AdViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.nativeAdView)
    NativeAdView nativeAdView;
    @BindView(R.id.callToAction)
    Button callToAction;
    @BindView(R.id.headline)
    TextView headline;
    @BindView(R.id.icon)
    ImageView icon;
    @BindView(R.id.ratingRoot)
    ViewGroup ratingRoot;
    @BindView(R.id.ratingBar)
    RatingBar ratingBar;
    @BindView(R.id.rating)
    TextView rating;
    @BindView(R.id.store)
    TextView store;
    @BindView(R.id.mediaView)
    MediaView mediaView;
    @BindView(R.id.bannerView)
    ImageView bannerView;
    /**
     * The wrapper of the most recent bind; populateIfReady ignores a load callback for any other
     * wrapper.
     */
    private NativeAds boundAds;

    public AdViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    /**
     * Load callback. The null check skips filling when unbind has already cleared the views, and
     * a holder rebound to another ad row meanwhile is left to that row.
     */
    private void populateIfReady(NativeAds nativeAds) {
        if (nativeAdView != null && nativeAds == boundAds) {
            populateNativeAdView(nativeAds.getNativeAd());
        }
    }

    private void populateNativeAdView(NativeAd nativeAd) {
        // The row may have been hidden by bind while its ad was loading.
        itemView.setVisibility(View.VISIBLE);

        // Set the Headline:
        final String headlineText = nativeAd.getHeadline();
        if (headlineText != null) {
            headline.setText(headlineText);
            nativeAdView.setHeadlineView(headline);
        }

        // Set the Icon:
        NativeAd.Image iconImage = nativeAd.getIcon();
        if (iconImage != null) {
            icon.setVisibility(View.VISIBLE);
            icon.setImageDrawable(iconImage.getDrawable());
            nativeAdView.setIconView(icon);
            headline.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
        } else {
            icon.setVisibility(View.GONE);
            // Without an icon, the headline is centered instead of start-aligned.
            headline.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        }

        final String callToActionText = nativeAd.getCallToAction();
        if (callToActionText != null) {
            callToAction.setVisibility(View.VISIBLE);
            callToAction.setText(callToActionText);
            nativeAdView.setCallToActionView(callToAction);
        } else {
            callToAction.setVisibility(View.GONE);
        }

        final Double rating = nativeAd.getStarRating();
        if (rating != null) {
            ratingRoot.setVisibility(View.VISIBLE);
            // The star bar takes a float while the text shows the full double. The text view, not
            // the bar, is registered as the star rating view.
            ratingBar.setRating(rating.floatValue());
            this.rating.setText(String.valueOf(rating));
            nativeAdView.setStarRatingView(this.rating);
        } else {
            ratingRoot.setVisibility(View.GONE);
        }

        final String storeText = nativeAd.getStore();
        if (storeText != null) {
            store.setVisibility(View.VISIBLE);
            store.setText(storeText);
            nativeAdView.setStoreView(store);
        } else {
            store.setVisibility(View.GONE);
        }

        MediaContent mediaContent = nativeAd.getMediaContent();
        // Video content plays in the MediaView; otherwise the main image, if any, goes into
        // bannerView. Without media content, the first entry of getImages is used instead.
        if (mediaContent != null) {
            if (mediaContent.hasVideoContent()) {
                bannerView.setVisibility(View.GONE);
                mediaView.setVisibility(View.VISIBLE);
                mediaView.setMediaContent(mediaContent);
            } else {
                mediaView.setVisibility(View.GONE);
                if (mediaContent.getMainImage() != null) {
                    bannerView.setVisibility(View.VISIBLE);
                    bannerView.setImageDrawable(mediaContent.getMainImage());
                    nativeAdView.setImageView(bannerView);
                } else {
                    bannerView.setVisibility(View.GONE);
                }
            }
            // Registered whenever media content exists, even when the MediaView itself is hidden.
            nativeAdView.setMediaView(mediaView);
        } else {
            mediaView.setVisibility(View.GONE);
            if (nativeAd.getImages() != null && nativeAd.getImages().size() > 0) {
                bannerView.setVisibility(View.VISIBLE);
                bannerView.setImageDrawable(nativeAd.getImages().get(0).getDrawable());
                nativeAdView.setImageView(bannerView);
            } else {
                bannerView.setVisibility(View.GONE);
            }
        }
        // Comes after every asset view has been registered, so the ad is attached to the finished
        // layout.
        nativeAdView.setNativeAd(nativeAd);
    }


    /**
     * Stores the wrapper first, so a load callback started now or by an earlier bind of this
     * holder can tell whether it is still current.
     */
    public void bind(NativeAds nativeAds) {
        boundAds = nativeAds;
        if (nativeAds.getNativeAd() != null) {
            populateNativeAdView(nativeAds.getNativeAd());
        } else {
            itemView.setVisibility(View.GONE);
            // The lambda captures this wrapper, and populateIfReady compares it with boundAds when
            // loading finishes.
            nativeAds.loadNativeAd(() -> populateIfReady(nativeAds));
        }
    }
}
