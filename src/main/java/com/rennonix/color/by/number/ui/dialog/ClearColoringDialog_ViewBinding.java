/*
 * Connects the clear-coloring dialog's two buttons to its handlers. The constructor looks up each
 * button in the dialog's view tree and routes its clicks to onClearClick or onNoClick. unbind
 * detaches both listeners and can run once.
 */
package com.rennonix.color.by.number.ui.dialog;

import android.view.View;

import butterknife.Unbinder;

import com.rennonix.color.by.number.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ClearColoringDialog_ViewBinding implements Unbinder {
  private ClearColoringDialog target;

  private View exitView;

  private View noView;

  public ClearColoringDialog_ViewBinding(final ClearColoringDialog target, View source) {
    this.target = target;

    View view;
    // Throws if the layout lacks this id; the string only names the failing member in that error.
    view = Utils.findRequiredView(source, R.id.exit, "method 'onClearClick'");
    exitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClearClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.no, "method 'onNoClick'");
    noView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNoClick();
      }
    });
  }

  @Override
  public void unbind() {
    ClearColoringDialog target = this.target;
    // A second unbind fails here, since target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    exitView.setOnClickListener(null);
    exitView = null;
    noView.setOnClickListener(null);
    noView = null;
  }
}
