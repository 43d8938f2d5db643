/*
 * Wires a DailyColoringViewHolder's preview and day label by resource id, and clears both in
 * unbind.
 */
package com.rennonix.color.by.number.ui.adapter.view_holder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.rennonix.color.by.number.R;
import com.rennonix.color.by.number.ui.view.PreviewView;

import butterknife.internal.Utils;

public class DailyColoringViewHolder_ViewBinding implements Unbinder {
    private DailyColoringViewHolder target;

    public DailyColoringViewHolder_ViewBinding(DailyColoringViewHolder target, View source) {
        // Each lookup throws, naming the field, if its id is absent or has another view type.
        this.target = target;

        target.previewView = Utils.findRequiredViewAsType(source, R.id.previewView, "field 'previewView'", PreviewView.class);
        target.day = Utils.findRequiredViewAsType(source, R.id.day, "field 'day'", TextView.class);
    }

    @Override
    public void unbind() {
        DailyColoringViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes a repeated unbind throw.
        this.target = null;

        target.previewView = null;
        target.day = null;
    }
}
