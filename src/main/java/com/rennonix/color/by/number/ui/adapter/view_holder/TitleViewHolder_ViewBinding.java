/*
 * Assigns the title text view of a TitleViewHolder by id and clears it on unbind.
 */
package com.rennonix.color.by.number.ui.adapter.view_holder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.rennonix.color.by.number.R;

import butterknife.internal.Utils;

public class TitleViewHolder_ViewBinding implements Unbinder {
    private TitleViewHolder target;

    public TitleViewHolder_ViewBinding(TitleViewHolder target, View source) {
        this.target = target;

        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    }

    @Override
    public void unbind() {
        TitleViewHolder target = this.target;
        // Throws if bindings were already cleared by an earlier unbind.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.title = null;
    }
}
