/*
 * Fills the fragment's four view fields from a source view by resource id and clears them again on
 * unbind. The required-view helpers fail when an id is missing or, for the typed lookups, the view
 * has another type. Unbind nulls its own target first, so only the first call clears the fields.
 */
package com.rennonix.color.by.number.ui.fragment;

import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rennonix.color.by.number.R;
import com.google.android.material.tabs.TabLayout;

public class MyColoringFragment_ViewBinding  implements Unbinder {
    private MyColoringFragment target;

    public MyColoringFragment_ViewBinding(MyColoringFragment target, View source) {
        this.target = target;

        target.mainViewPager = Utils.findRequiredViewAsType(source, R.id.mainViewPager, "field 'mainViewPager'", ViewPager.class);
        target.background = Utils.findRequiredViewAsType(source, R.id.background, "field 'background'", ImageView.class);
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
        // Bound as a plain View, so this lookup has no type check.
        target.loadingProgressBar = Utils.findRequiredView(source, R.id.loadingProgressBar, "field 'loadingProgressBar'");
    }

    @Override
    public void unbind() {
        MyColoringFragment target = this.target;
        // A repeated unbind finds target already null and returns without touching the fragment.
        if (target == null) {
            return;
        }
        this.target = null;

        target.mainViewPager = null;
        target.background = null;
        target.tabLayout = null;
        target.loadingProgressBar = null;
    }
}
