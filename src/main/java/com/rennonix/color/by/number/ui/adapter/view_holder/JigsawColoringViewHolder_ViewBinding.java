package com.rennonix.color.by.number.ui.adapter.view_holder;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;

import com.rennonix.color.by.number.R;
import com.rennonix.color.by.number.ui.view.PreviewView;

import k1.d_2;

/**
 * Assigns each view by the layout id of the same name. The four previews and animationView are
 * fetched with their expected classes, and the border and dividers as plain views.
 */
public class JigsawColoringViewHolder_ViewBinding implements Unbinder {
    private JigsawColoringViewHolder target;

    public JigsawColoringViewHolder_ViewBinding(JigsawColoringViewHolder target, View source) {
        this.target = target;

        target.topLeftLevel = d_2.f(source, R.id.topLeftLevel, "field 'topLeftLevel'", PreviewView.class);
        target.topRightLevel = d_2.f(source, R.id.topRightLevel, "field 'topRightLevel'", PreviewView.class);
        target.bottomLeftLevel = d_2.f(source, R.id.bottomLeftLevel, "field 'bottomLeftLevel'", PreviewView.class);
        target.bottomRightLevel = d_2.f(source, R.id.bottomRightLevel, "field 'bottomRightLevel'", PreviewView.class);
        target.border = d_2.e(source, R.id.border, "field 'border'");
        target.verticalDivider = d_2.e(source, R.id.verticalDivider, "field 'verticalDivider'");
        target.horizontalDivider = d_2.e(source, R.id.horizontalDivider, "field 'horizontalDivider'");
        target.animationView = d_2.f(source, R.id.animationView, "field 'animationView'", FrameLayout.class);
    }
}
