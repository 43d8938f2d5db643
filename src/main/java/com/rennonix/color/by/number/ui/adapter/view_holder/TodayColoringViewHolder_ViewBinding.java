/*
 * Binds the daily coloring holder's preview, day, date and three tappable areas. All three areas
 * route their clicks through debouncing listeners to the same onUnlockButton handler, which
 * decides between opening and unlocking. unbind clears every field and detaches the three
 * listeners.
 */
package com.rennonix.color.by.number.ui.adapter.view_holder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.rennonix.color.by.number.R;
import com.rennonix.color.by.number.ui.view.PreviewView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class TodayColoringViewHolder_ViewBinding implements Unbinder {
    private TodayColoringViewHolder target;

    private View view0;
    private View view1;
    private View view2;

    public TodayColoringViewHolder_ViewBinding(TodayColoringViewHolder target, View source) {
        this.target = target;

        target.previewView = Utils.findRequiredViewAsType(source, R.id.previewView, "field 'previewView'", PreviewView.class);
        target.day = Utils.findRequiredViewAsType(source, R.id.day, "field 'day'", TextView.class);
        target.dateTextView = Utils.findRequiredViewAsType(source, R.id.dateTextView, "field 'dateTextView'", TextView.class);

        // The unlock button is stored as view0 so its listener can be removed in unbind.
        view0 = Utils.findRequiredView(source, R.id.unlockButton, "field 'unlockButton' and method 'onUnlockButton'");

        target.unlockButton = view0;

        view0.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onUnlockButton();
            }
        });

        // The ripple click area is wired to the same handler as the unlock button.
        view1 = Utils.findRequiredView(source, R.id.dailyClickArea, "field 'dailyClickArea' and method 'onUnlockButton'");

        target.dailyClickArea = view1;

        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onUnlockButton();
            }
        });

        // The no-ripple area completes the three views sharing onUnlockButton; which of them is
        // visible is decided in bind.
        view2 = Utils.findRequiredView(source, R.id.dailyClickAreaNoRipple, "field 'dailyClickAreaNoRipple' and method 'onUnlockButton'");

        target.dailyClickAreaNoRipple = view2;

        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onUnlockButton();
            }
        });
    }

    @Override
    public void unbind() {
        TodayColoringViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling target first makes any further unbind throw.
        this.target = null;

        target.previewView = null;
        target.day = null;
        target.dateTextView = null;
        target.unlockButton = null;
        target.dailyClickArea = null;
        target.dailyClickAreaNoRipple = null;

        // All three listeners are removed, because each one holds a reference to the holder.
        view0.setOnClickListener(null);
        view0 = null;
        view1.setOnClickListener(null);
        view1 = null;
        view2.setOnClickListener(null);
        view2 = null;
    }
}
