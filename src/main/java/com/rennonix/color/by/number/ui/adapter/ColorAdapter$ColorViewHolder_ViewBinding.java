/*
 * Wires the four palette-row views of a ColorAdapter.ColorViewHolder by resource id in the
 * constructor, and clears them again in unbind.
 */
package com.rennonix.color.by.number.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;

import com.rennonix.color.by.number.R;

import butterknife.internal.Utils;

public class ColorAdapter$ColorViewHolder_ViewBinding implements Unbinder {
    private ColorAdapter.ColorViewHolder target;

    /**
     * Each lookup throws if the id is missing from source or holds the wrong view type, and the
     * message names the field. colorContainer is fetched as a plain View, so any view type is
     * accepted.
     */
    public ColorAdapter$ColorViewHolder_ViewBinding(ColorAdapter.ColorViewHolder target, View source) {
        this.target = target;

        target.colorNumber = Utils.findRequiredViewAsType(source, R.id.colorNumber, "field 'colorNumber'", TextView.class);
        target.colorBackground = Utils.findRequiredViewAsType(source, R.id.colorBackground, "field 'colorBackground'", ImageView.class);
        target.colorContainer = Utils.findRequiredView(source, R.id.colorContainer, "field 'colorContainer'");
        target.colorProgressBar = Utils.findRequiredViewAsType(source, R.id.colorProgress, "field 'colorProgressBar'", ProgressBar.class);
    }

    @Override
    public void unbind() {
        ColorAdapter.ColorViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling target first makes a second unbind call fail with the exception above instead of
        // running again.
        this.target = null;

        target.colorNumber = null;
        target.colorBackground = null;
        target.colorContainer = null;
        target.colorProgressBar = null;
    }
}
