/*
 * Fills DailyFragment's recyclerView and refreshLayout by id from the inflated view, and fails if
 * either view is missing or of the wrong type. unbind sets both back to null and throws if it is
 * called a second time.
 */
package com.rennonix.color.by.number.ui.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rennonix.color.by.number.R;

public class DailyFragment_ViewBinding implements Unbinder {
  private DailyFragment target;

  public DailyFragment_ViewBinding(DailyFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    DailyFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first, so a repeated unbind fails the check above.
    this.target = null;

    target.recyclerView = null;
    target.refreshLayout = null;
  }
}
