package com.rennonix.color.by.number.ui.adapter.view_holder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.rennonix.color.by.number.R;
import com.rennonix.color.by.number.ui.view.PreviewView;

import k1.b_2;
import k1.d_2;

/**
 * unlockButton, dailyClickArea and dailyClickAreaNoRipple all route to onUnlockButton, so
 * whichever of them is visible handles the tap the same way.
 */
public class TodayColoringViewHolder_ViewBinding implements Unbinder {
    private TodayColoringViewHolder target;

    private View view0;
    private View view1;
    private View view2;

    public TodayColoringViewHolder_ViewBinding(TodayColoringViewHolder target, View source) {
        this.target = target;

        target.previewView = d_2.f(source, R.id.previewView, "field 'previewView'", PreviewView.class);
        target.day = d_2.f(source, R.id.day, "field 'day'", TextView.class);
        target.dateTextView = d_2.f(source, R.id.dateTextView, "field 'dateTextView'", TextView.class);

        // These three views get listeners without a null check, unlike the optional containers in
        // the premium binding.
        view0 = d_2.e(source, R.id.unlockButton, "field 'unlockButton' and method 'onUnlockButton'");

        target.unlockButton = view0;

        view0.setOnClickListener(new b_2() {
            @Override
            public void b(View p0) {
                target.onUnlockButton();
            }
        });

        view1 = d_2.e(source, R.id.dailyClickArea, "field 'dailyClickArea' and method 'onUnlockButton'");

        target.dailyClickArea = view1;

        view1.setOnClickListener(new b_2() {
            @Override
            public void b(View p0) {
                target.onUnlockButton();
            }
        });

        view2 = d_2.e(source, R.id.dailyClickAreaNoRipple, "field 'dailyClickAreaNoRipple' and method 'onUnlockButton'");

        target.dailyClickAreaNoRipple = view2;

        view2.setOnClickListener(new b_2() {
            @Override
            public void b(View p0) {
                target.onUnlockButton();
            }
        });
    }
}
