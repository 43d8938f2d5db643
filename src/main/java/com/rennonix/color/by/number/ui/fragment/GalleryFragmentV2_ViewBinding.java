/*
 * Fills GalleryFragmentV2's six view fields by id from the inflated layout. Each lookup fails,
 * naming the field in its message, if the view is missing or of the wrong type. unbind sets all
 * six back to null and can run only once; a second call throws IllegalStateException because
 * target has already been cleared.
 */
package com.rennonix.color.by.number.ui.fragment;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rennonix.color.by.number.R;
import com.google.android.material.tabs.TabLayout;

public class GalleryFragmentV2_ViewBinding implements Unbinder {
  private GalleryFragmentV2 target;

  public GalleryFragmentV2_ViewBinding(GalleryFragmentV2 target, View source) {
    this.target = target;

    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.mainViewPager = Utils.findRequiredViewAsType(source, R.id.mainViewPager, "field 'mainViewPager'", ViewPager.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
    target.background = Utils.findRequiredViewAsType(source, R.id.background, "field 'background'", ImageView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.categoriesRecyclerView = Utils.findRequiredViewAsType(source, R.id.categoriesRecyclerView, "field 'categoriesRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    GalleryFragmentV2 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, which makes unbind one-shot: any later call fails the
    // check above.
    this.target = null;

    target.viewPager = null;
    target.mainViewPager = null;
    target.tabLayout = null;
    target.background = null;
    target.refreshLayout = null;
    target.categoriesRecyclerView = null;
  }
}
