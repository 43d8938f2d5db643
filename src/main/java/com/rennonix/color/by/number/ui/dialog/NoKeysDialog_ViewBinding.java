/*
 * Sends debounced clicks on the ok view of a NoKeysDialog to onOkClick. No dialog fields are
 * bound, so unbind only removes that listener, and it throws if run twice.
 */
package com.rennonix.color.by.number.ui.dialog;

import android.view.View;

import butterknife.Unbinder;

import com.rennonix.color.by.number.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class NoKeysDialog_ViewBinding implements Unbinder {
  private NoKeysDialog target;

  private View okView;

  public NoKeysDialog_ViewBinding(NoKeysDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ok, "method 'onOkClick'");
    okView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onOkClick();
      }
    });
  }

  @Override
  public void unbind() {
    NoKeysDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Removing the listener drops the reference to the dialog that the ok view held through it.
    okView.setOnClickListener(null);
    okView = null;
  }
}
