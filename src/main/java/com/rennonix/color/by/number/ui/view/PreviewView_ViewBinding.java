/*
 * Connects a PreviewView to its inflated children. The constructor stores each required child view
 * in the view's fields and routes clicks on clickArea, through a debounced listener, to onClick.
 * unbind later clears those fields, detaches the listener and refuses a second call.
 */
package com.rennonix.color.by.number.ui.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.rennonix.color.by.number.R;
import com.google.android.material.imageview.ShapeableImageView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class PreviewView_ViewBinding implements Unbinder {
    private PreviewView target;

    /**
     * clickArea is bound only for its click handler, so this binder keeps the reference that
     * unbind needs to detach the listener.
     */
    private View clickAreaView;

    public PreviewView_ViewBinding(final PreviewView target, View source) {
        this.target = target;

        // Each lookup fails with an exception naming the field or method when its id is missing or
        // has the wrong class, so every PreviewView layout variant must define all seven ids.
        View view;
        target.imageViewResult = Utils.findRequiredViewAsType(source, R.id.imageViewResult, "field 'imageViewResult'", ShapeableImageView.class);
        target.imageViewForeground = Utils.findRequiredViewAsType(source, R.id.imageViewForeground, "field 'imageViewForeground'", ShapeableImageView.class);
        target.newIndicator = Utils.findRequiredView(source, R.id.newIndicator, "field 'newIndicator'");
        target.unlockContainer = Utils.findRequiredViewAsType(source, R.id.unlockContainer, "field 'unlockContainer'", ViewGroup.class);
        target.unlockPremium = Utils.findRequiredViewAsType(source, R.id.unlockPremium, "field 'unlockPremium'", ImageView.class);
        target.unlockAdsCount = Utils.findRequiredViewAsType(source, R.id.unlockAdsCount, "field 'unlockAdsCount'", TextView.class);
        view = Utils.findRequiredView(source, R.id.clickArea, "method 'onClick'");
        clickAreaView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick();
            }
        });
    }

    @Override
    public void unbind() {
        PreviewView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling the target first makes a repeated unbind throw.
        this.target = null;

        target.imageViewResult = null;
        target.imageViewForeground = null;
        target.newIndicator = null;
        target.unlockContainer = null;
        target.unlockPremium = null;
        target.unlockAdsCount = null;

        clickAreaView.setOnClickListener(null);
        clickAreaView = null;
    }
}
