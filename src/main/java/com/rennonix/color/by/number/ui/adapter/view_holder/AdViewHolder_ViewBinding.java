/*
 * Looks up the ten native-ad views of an AdViewHolder by resource id and clears them again in
 * unbind.
 */
package com.rennonix.color.by.number.ui.adapter.view_holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;

import com.rennonix.color.by.number.R;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAdView;

import butterknife.internal.Utils;

public class AdViewHolder_ViewBinding implements Unbinder {
    /**
     * The holder being filled; null once unbind has run.
     */
    private AdViewHolder target;

    /**
     * Every lookup is required: a missing id or a view of another type throws and names the field.
     * The layout must therefore hold all ten views with these types.
     */
    public AdViewHolder_ViewBinding(AdViewHolder target, View source) {
        this.target = target;

        target.nativeAdView = Utils.findRequiredViewAsType(source, R.id.nativeAdView, "field 'nativeAdView'", NativeAdView.class);
        target.callToAction = Utils.findRequiredViewAsType(source, R.id.callToAction, "field 'callToAction'", Button.class);
        target.headline = Utils.findRequiredViewAsType(source, R.id.headline, "field 'headline'", TextView.class);
        target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
        target.ratingRoot = Utils.findRequiredViewAsType(source, R.id.ratingRoot, "field 'ratingRoot'", ViewGroup.class);
        target.ratingBar = Utils.findRequiredViewAsType(source, R.id.ratingBar, "field 'ratingBar'", RatingBar.class);
        target.rating = Utils.findRequiredViewAsType(source, R.id.rating, "field 'rating'", TextView.class);
        target.store = Utils.findRequiredViewAsType(source, R.id.store, "field 'store'", TextView.class);
        target.mediaView = Utils.findRequiredViewAsType(source, R.id.mediaView, "field 'mediaView'", MediaView.class);
        target.bannerView = Utils.findRequiredViewAsType(source, R.id.bannerView, "field 'bannerView'", ImageView.class);
    }

    @Override
    public void unbind() {
        AdViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes a repeated unbind throw the exception above.
        this.target = null;

        // Dropping the references stops the holder from keeping views alive. populateIfReady
        // checks nativeAdView for null, so it skips filling after this point.
        target.nativeAdView = null;
        target.callToAction = null;
        target.headline = null;
        target.icon = null;
        target.ratingRoot = null;
        target.ratingBar = null;
        target.rating = null;
        target.store = null;
        target.mediaView = null;
        target.bannerView = null;
    }
}
