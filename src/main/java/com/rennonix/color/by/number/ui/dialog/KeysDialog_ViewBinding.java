/*
 * Fills the keys dialog's preview image and key-count text fields and routes debounced yes and no
 * taps to onYesButton and onNoButton. unbind nulls both fields, detaches both listeners and throws
 * if repeated.
 */
package com.rennonix.color.by.number.ui.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.rennonix.color.by.number.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class KeysDialog_ViewBinding implements Unbinder {
  private KeysDialog target;

  private View yesView;

  private View noView;

  public KeysDialog_ViewBinding(final KeysDialog target, View source) {
    this.target = target;

    View view;
    // Fields are filled first, so the dialog's constructor can use keysCount and imageView right
    // after bind returns.
    target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", ImageView.class);
    target.keysCount = Utils.findRequiredViewAsType(source, R.id.keysCount, "field 'keysCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.yesButton, "method 'onYesButton'");
    yesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onYesButton();
      }
    });
    view = Utils.findRequiredView(source, R.id.noButton, "method 'onNoButton'");
    noView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNoButton();
      }
    });
  }

  @Override
  public void unbind() {
    KeysDialog target = this.target;
    // target is cleared before anything is released, so a second call fails here without touching
    // the already-null views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.keysCount = null;

    yesView.setOnClickListener(null);
    yesView = null;
    noView.setOnClickListener(null);
    noView = null;
  }
}
