/*
 * Wires the single PreviewView of a ColoringViewHolder by resource id and clears it in unbind.
 */
package com.rennonix.color.by.number.ui.adapter.view_holder;

import android.view.View;

import butterknife.Unbinder;

import com.rennonix.color.by.number.R;
import com.rennonix.color.by.number.ui.view.PreviewView;

import butterknife.internal.Utils;

public class ColoringViewHolder_ViewBinding implements Unbinder {
    private ColoringViewHolder target;

    public ColoringViewHolder_ViewBinding(ColoringViewHolder target, View source) {
        this.target = target;

        // Throws, naming the field, if previewView is missing or is not a PreviewView.
        target.previewView = Utils.findRequiredViewAsType(source, R.id.previewView, "field 'previewView'", PreviewView.class);
    }

    @Override
    public void unbind() {
        ColoringViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // A second unbind throws because target is already null.
        this.target = null;

        target.previewView = null;
    }
}
