/*
 * Binds the shop dialog's views into its fields: the recycler view, the bucket and hint controls
 * and the two counters. It routes debounced taps on the hint control and the back button to
 * onUseHintClick and onBackButtonClick. unbind nulls every bound field, detaches both listeners
 * and fails if called twice.
 */
package com.rennonix.color.by.number.ui.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.rennonix.color.by.number.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class DialogShop_ViewBinding implements Unbinder {
  private DialogShop target;

  private View backView;

  private View useHintView;

  public DialogShop_ViewBinding(final DialogShop target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.shopRecyclerView, "field 'recyclerView'", RecyclerView.class);
    // useBucket is looked up as a plain View, and no click listener is attached to it here.
    target.useBucket = Utils.findRequiredView(source, R.id.useBucket, "field 'useBucket'");
    target.bucketsCount = Utils.findRequiredViewAsType(source, R.id.bucketsCount, "field 'bucketsCount'", TextView.class);
    // useHint is both a field and a click source, so it is stored on the dialog and also kept here
    // as useHintView for unbind.
    target.useHint = Utils.findRequiredView(source, R.id.useHint, "field 'useHint' and method 'onUseHintClick'");
    useHintView = target.useHint;
    useHintView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUseHintClick();
      }
    });
    target.hintsCount = Utils.findRequiredViewAsType(source, R.id.hintsCount, "field 'hintsCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.backButton, "method 'onBackButtonClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackButtonClick();
      }
    });
  }

  @Override
  public void unbind() {
    DialogShop target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping these references releases the dialog's view fields.
    target.recyclerView = null;
    target.useBucket = null;
    target.bucketsCount = null;
    target.useHint = null;
    target.hintsCount = null;

    backView.setOnClickListener(null);
    backView = null;
    useHintView.setOnClickListener(null);
    useHintView = null;
  }
}
