/*
 * Binds the gallery page's recyclerView field to the R.id.recyclerView view, and throws
 * IllegalStateException if that view is missing or is not a RecyclerView. unbind only drops this
 * object's target reference and throws if called again.
 */
package com.rennonix.color.by.number.ui.view;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rennonix.color.by.number.R;

public class ViewPagerItemGalleryV2_ViewBinding implements Unbinder {
  private ViewPagerItemGalleryV2 target;

  @UiThread
  public ViewPagerItemGalleryV2_ViewBinding(ViewPagerItemGalleryV2 target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

  }
}
