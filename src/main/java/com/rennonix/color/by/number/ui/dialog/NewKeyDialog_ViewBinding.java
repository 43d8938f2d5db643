/*
 * Fills the keysCount text field of a NewKeyDialog from source and sends debounced ok clicks to
 * onOkClick. unbind nulls the field and removes the listener, and it throws if called a second
 * time.
 */
package com.rennonix.color.by.number.ui.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.rennonix.color.by.number.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class NewKeyDialog_ViewBinding implements Unbinder {
  private NewKeyDialog target;

  private View okView;

  public NewKeyDialog_ViewBinding(NewKeyDialog target, View source) {
    this.target = target;

    View view;
    // Runs inside ButterKnife.bind, which the dialog's constructor calls before it writes the key
    // count text.
    target.keysCount = Utils.findRequiredViewAsType(source, R.id.keysCount, "field 'keysCount'", TextView.class);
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
    NewKeyDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.keysCount = null;

    okView.setOnClickListener(null);
    okView = null;
  }
}
