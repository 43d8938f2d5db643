/*
 * Finds the info dialog's OK button and routes its debounced clicks to onOkClick. unbind removes
 * that listener, and a second unbind throws.
 */
package com.rennonix.color.by.number.ui.dialog;

import android.view.View;

import butterknife.Unbinder;

import com.rennonix.color.by.number.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class DialogKeysInfo_ViewBinding implements Unbinder {
  private DialogKeysInfo target;

  private View okView;

  public DialogKeysInfo_ViewBinding(final DialogKeysInfo target, View source) {
    this.target = target;

    View view;
    // A missing infoOkBtn in the layout makes this throw, naming onOkClick in the message.
    view = Utils.findRequiredView(source, R.id.infoOkBtn, "method 'onOkClick'");
    okView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOkClick();
      }
    });
  }

  @Override
  public void unbind() {
    DialogKeysInfo target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind hit the check above.
    this.target = null;

    okView.setOnClickListener(null);
    okView = null;
  }
}
