package com.rennonix.color.by.number.ui.adapter.view_holder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.rennonix.color.by.number.R;

import k1.b_2;
import k1.d_2;

public class MonthViewHolder_ViewBinding implements Unbinder {
    private MonthViewHolder target;

    private View view0;

    public MonthViewHolder_ViewBinding(MonthViewHolder target, View source) {
        this.target = target;

        target.title = d_2.f(source, R.id.title, "field 'title'", TextView.class);

        target.keysCount = d_2.f(source, R.id.keysCount, "field 'keysCount'", TextView.class);

        // The icon is both a bound field and the click target, so tapping it calls onKeyClick.
        // keysCount itself has no listener.
        view0 = d_2.e(source, R.id.keysCountIcon, "field 'keysCountIcon' and method 'onKeyClick'");

        target.keysCountIcon = view0;

        view0.setOnClickListener(new b_2() {
            @Override
            public void b(View p0) {
                target.onKeyClick();
            }
        });
    }
}
