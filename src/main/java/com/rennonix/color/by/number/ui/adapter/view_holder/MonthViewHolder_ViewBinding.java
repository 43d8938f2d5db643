/*
 * Finds the month holder's title, key count and key icon by id, and wires the icon's clicks to
 * onKeyClick through a debouncing listener.
 */
package com.rennonix.color.by.number.ui.adapter.view_holder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.rennonix.color.by.number.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MonthViewHolder_ViewBinding implements Unbinder {
    private MonthViewHolder target;

    private View view0;

    public MonthViewHolder_ViewBinding(MonthViewHolder target, View source) {
        this.target = target;

        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);

        target.keysCount = Utils.findRequiredViewAsType(source, R.id.keysCount, "field 'keysCount'", TextView.class);

        // The key icon is held twice, as a field on the holder and in view0, so unbind can remove
        // its listener after the field is cleared.
        view0 = Utils.findRequiredView(source, R.id.keysCountIcon, "field 'keysCountIcon' and method 'onKeyClick'");

        target.keysCountIcon = view0;

        // The debouncing listener lets a burst of rapid taps call onKeyClick only once.
        view0.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onKeyClick();
            }
        });
    }

    @Override
    public void unbind() {
        MonthViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.title = null;
        target.keysCount = null;
        target.keysCountIcon = null;

        // Removing the listener drops the listener's reference to the holder along with the view
        // reference.
        view0.setOnClickListener(null);
        view0 = null;
    }
}
