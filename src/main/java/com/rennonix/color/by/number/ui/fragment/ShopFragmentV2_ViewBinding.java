/*
 * Finds the shop screen's views in the source view, stores them in ShopFragmentV2's fields and
 * wires the useHint tap to onUseHintClick; unbind clears those fields and the listener and may run
 * only once.
 */
package com.rennonix.color.by.number.ui.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.rennonix.color.by.number.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ShopFragmentV2_ViewBinding implements Unbinder {
  private ShopFragmentV2 target;

  private View useHintView;

  public ShopFragmentV2_ViewBinding(ShopFragmentV2 target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.shopRecyclerView, "field 'recyclerView'", RecyclerView.class);
    target.useBucket = Utils.findRequiredView(source, R.id.useBucket, "field 'useBucket'");
    target.bucketsCount = Utils.findRequiredViewAsType(source, R.id.bucketsCount, "field 'bucketsCount'", TextView.class);
    target.useHint = Utils.findRequiredView(source, R.id.useHint, "field 'useHint' and method 'onUseHintClick'");
    // A separate reference is kept so unbind can remove the listener after target.useHint is
    // nulled.
    useHintView = target.useHint;
    // The listener captures the constructor's target parameter, so the fragment stays reachable
    // from this view until unbind detaches it.
    useHintView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUseHintClick();
      }
    });
    target.hintsCount = Utils.findRequiredViewAsType(source, R.id.hintsCount, "field 'hintsCount'", TextView.class);
  }

  @Override
  public void unbind() {
    ShopFragmentV2 target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.useBucket = null;
    target.bucketsCount = null;
    target.useHint = null;
    target.hintsCount = null;

    useHintView.setOnClickListener(null);
    useHintView = null;
  }
}
