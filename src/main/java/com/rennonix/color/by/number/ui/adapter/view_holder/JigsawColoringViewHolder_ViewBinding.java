/*
 * Looks up each view field of a JigsawColoringViewHolder by resource id and assigns it, and
 * releases those fields in unbind.
 */
package com.rennonix.color.by.number.ui.adapter.view_holder;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;

import com.rennonix.color.by.number.R;
import com.rennonix.color.by.number.ui.view.PreviewView;

import butterknife.internal.Utils;

public class JigsawColoringViewHolder_ViewBinding implements Unbinder {
    private JigsawColoringViewHolder target;

    /**
     * Each lookup is required, so a layout without one of these ids fails at bind time. The
     * lookup's error names the field.
     */
    public JigsawColoringViewHolder_ViewBinding(JigsawColoringViewHolder target, View source) {
        this.target = target;

        target.topLeftLevel = Utils.findRequiredViewAsType(source, R.id.topLeftLevel, "field 'topLeftLevel'", PreviewView.class);
        target.topRightLevel = Utils.findRequiredViewAsType(source, R.id.topRightLevel, "field 'topRightLevel'", PreviewView.class);
        target.bottomLeftLevel = Utils.findRequiredViewAsType(source, R.id.bottomLeftLevel, "field 'bottomLeftLevel'", PreviewView.class);
        target.bottomRightLevel = Utils.findRequiredViewAsType(source, R.id.bottomRightLevel, "field 'bottomRightLevel'", PreviewView.class);
        target.border = Utils.findRequiredView(source, R.id.border, "field 'border'");
        target.verticalDivider = Utils.findRequiredView(source, R.id.verticalDivider, "field 'verticalDivider'");
        target.horizontalDivider = Utils.findRequiredView(source, R.id.horizontalDivider, "field 'horizontalDivider'");
        target.animationView = Utils.findRequiredViewAsType(source, R.id.animationView, "field 'animationView'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        JigsawColoringViewHolder target = this.target;
        // A second unbind throws, because target is set to null on the first one.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.topLeftLevel = null;
        target.topRightLevel = null;
        target.bottomLeftLevel = null;
        target.bottomRightLevel = null;
        target.border = null;
        target.verticalDivider = null;
        target.horizontalDivider = null;
        target.animationView = null;
    }
}
