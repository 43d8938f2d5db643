/*
 * Binds a TabView's image, title and dotRoot fields to the views in its inflated layout, and fails
 * with IllegalStateException if any ID is missing or has the wrong type. unbind only clears this
 * object's own target reference and throws if called a second time; the TabView keeps its field
 * values.
 */
package com.rennonix.color.by.number.ui.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rennonix.color.by.number.R;

public class TabView_ViewBinding implements Unbinder {
  private TabView target;

  @UiThread
  public TabView_ViewBinding(TabView target, View source) {
    this.target = target;

    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.dotRoot = Utils.findRequiredViewAsType(source, R.id.dotRoot, "field 'dotRoot'", ViewGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

  }
}
