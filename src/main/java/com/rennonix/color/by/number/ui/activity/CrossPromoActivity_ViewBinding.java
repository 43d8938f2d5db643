/*
 * Binds the promo layout's views to CrossPromoActivity fields and routes taps. The promo image
 * goes to onAdClick and the close button to onCloseClick, each through a debouncing listener.
 * unbind reverses this by clearing the fields and detaching both listeners. Because it nulls its
 * activity reference first, a second unbind call returns early.
 */
package com.rennonix.color.by.number.ui.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rennonix.color.by.number.R;

public class CrossPromoActivity_ViewBinding implements Unbinder {
    private CrossPromoActivity activity;

    /**
     * Kept because unbind must detach their listeners; the close button has no activity field, so
     * this is its only reference.
     */
    private View adClickView;
    private View closeView;

    public CrossPromoActivity_ViewBinding(CrossPromoActivity activity, View view) {
        this.activity = activity;

        activity.background = Utils.findRequiredViewAsType(view, R.id.imageViewBackground, "field 'background'", ImageView.class);

        View clickable;

        // The image is both a field and a click target, so it is found once as a View and then
        // cast for the field.
        clickable = Utils.findRequiredView(view, R.id.imageView, "field 'imageView' and method 'onAdClick'");
        activity.imageView = Utils.castView(clickable, R.id.imageView, "field 'imageView'", ImageView.class);
        adClickView = clickable;

        // The listener captures the constructor's activity parameter, not the field, so only
        // detaching it in unbind stops the calls.
        adClickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.onAdClick();
            }
        });

        clickable = Utils.findRequiredView(view, R.id.closeBtn, "method 'onCloseClick'");
        closeView = clickable;

        closeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.onCloseClick();
            }
        });
    }

    @Override
    public void unbind() {
        CrossPromoActivity target = activity;
        if (target == null) {
            return;
        }
        // Nulling the reference before clearing anything makes a repeated unbind a no-op.
        activity = null;

        target.background = null;
        target.imageView = null;

        adClickView.setOnClickListener(null);
        adClickView = null;
        closeView.setOnClickListener(null);
        closeView = null;
    }
}
