/*
 * Assigns the saved-coloring holder's preview and delete views by id, and clears them on unbind.
 */
package com.rennonix.color.by.number.ui.adapter.view_holder;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.rennonix.color.by.number.R;
import com.rennonix.color.by.number.ui.view.PreviewView;

import butterknife.internal.Utils;

public class MyColoringViewHolder_ViewBinding implements Unbinder {
    private MyColoringViewHolder target;

    /**
     * Both views are required, so a layout that lacks either id fails when the binding is created.
     */
    public MyColoringViewHolder_ViewBinding(MyColoringViewHolder target, View source) {
        this.target = target;

        target.previewView = Utils.findRequiredViewAsType(source, R.id.previewView, "field 'previewView'", PreviewView.class);
        target.delete = Utils.findRequiredViewAsType(source, R.id.deleteImage, "field 'delete'", ImageView.class);
    }

    @Override
    public void unbind() {
        MyColoringViewHolder target = this.target;
        // Guards against unbinding twice by nulling target after the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.previewView = null;
        target.delete = null;
    }
}
