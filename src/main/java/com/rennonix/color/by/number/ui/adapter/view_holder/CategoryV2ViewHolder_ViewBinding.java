/*
 * Wires a CategoryV2ViewHolder's image, border container and title by resource id, and clears them
 * in unbind.
 */
package com.rennonix.color.by.number.ui.adapter.view_holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.rennonix.color.by.number.R;

import butterknife.internal.Utils;

public class CategoryV2ViewHolder_ViewBinding implements Unbinder {
    private CategoryV2ViewHolder target;

    /**
     * A missing id or a view of the wrong type throws and names the field. The border_container
     * view is stored in borderView.
     */
    public CategoryV2ViewHolder_ViewBinding(CategoryV2ViewHolder target, View source) {
        this.target = target;

        target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
        target.borderView = Utils.findRequiredViewAsType(source, R.id.border_container, "field 'borderView'", ViewGroup.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    }

    @Override
    public void unbind() {
        CategoryV2ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes a second unbind throw.
        this.target = null;

        target.image = null;
        target.borderView = null;
        target.title = null;
    }
}
