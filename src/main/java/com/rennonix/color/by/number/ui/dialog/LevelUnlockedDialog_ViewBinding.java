/*
 * Connects a LevelUnlockedDialog to its inflated layout. The constructor puts the preview image
 * into the dialog's previewView field and sends clicks on the ok view to onOkClick. unbind
 * reverses both so the layout no longer reaches the dialog, and it may run only once.
 */
package com.rennonix.color.by.number.ui.dialog;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.rennonix.color.by.number.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class LevelUnlockedDialog_ViewBinding implements Unbinder {
  private LevelUnlockedDialog target;

  private View okView;

  public LevelUnlockedDialog_ViewBinding(LevelUnlockedDialog target, View source) {
    this.target = target;

    View view;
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
    LevelUnlockedDialog target = this.target;
    // A second unbind call finds target already null and throws rather than clearing the views
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.previewView = null;

    okView.setOnClickListener(null);
    okView = null;
  }
}
