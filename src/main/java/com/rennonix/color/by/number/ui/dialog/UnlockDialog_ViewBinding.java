/*
 * Connects an UnlockDialog to its inflated views. The constructor fills the dialog's image and
 * key-count fields and gives the yes and no buttons debounced click listeners that call
 * onYesButton and onNoButton. unbind undoes this once, clearing those fields and both listeners.
 */
package com.rennonix.color.by.number.ui.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.rennonix.color.by.number.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class UnlockDialog_ViewBinding implements Unbinder {
  /**
   * Set to null at the start of unbind, so it also serves as the flag that makes a second unbind
   * call throw.
   */
  private UnlockDialog target;

  private View yesButtonView;

  private View noButtonView;

  public UnlockDialog_ViewBinding(final UnlockDialog target, View source) {
    this.target = target;

    View view;
    target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", ImageView.class);
    target.keysCount = Utils.findRequiredViewAsType(source, R.id.keysCount, "field 'keysCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.yesButton, "method 'onYesButton'");
    yesButtonView = view;
    // Debounced: a tap that arrives before the main thread re-enables clicks is dropped, so a
    // quick double tap runs onYesButton once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onYesButton();
      }
    });
    view = Utils.findRequiredView(source, R.id.noButton, "method 'onNoButton'");
    noButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNoButton();
      }
    });
  }

  @Override
  public void unbind() {
    UnlockDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.keysCount = null;

    // Removing the listeners drops their hidden reference to the dialog.
    yesButtonView.setOnClickListener(null);
    yesButtonView = null;
    noButtonView.setOnClickListener(null);
    noButtonView = null;
  }
}
