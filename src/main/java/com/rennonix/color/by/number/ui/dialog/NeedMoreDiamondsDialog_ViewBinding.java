/*
 * Fills the previewView field of a NeedMoreDiamondsDialog from source and sends debounced clicks
 * on the ok view to onOkClick. unbind clears the field and the listener, and a second unbind
 * throws.
 */
package com.rennonix.color.by.number.ui.dialog;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.rennonix.color.by.number.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class NeedMoreDiamondsDialog_ViewBinding implements Unbinder {
  private NeedMoreDiamondsDialog target;

  private View okView;

  public NeedMoreDiamondsDialog_ViewBinding(NeedMoreDiamondsDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view is not an ImageView.
    target.previewView = Utils.findRequiredViewAsType(source, R.id.previewView, "field 'previewView'", ImageView.class);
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
    NeedMoreDiamondsDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.previewView = null;

    okView.setOnClickListener(null);
    okView = null;
  }
}
