/*
 * Connects CategoryFragmentV2's annotated views. The constructor looks up each view by id in the
 * inflated layout, stores it in the fragment's fields, and routes backButton clicks to onBackClick
 * through a debouncing listener. unbind clears those fields and the listener, and can run only
 * once: a second call throws.
 */
package com.rennonix.color.by.number.ui.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rennonix.color.by.number.R;

public class CategoryFragmentV2_ViewBinding implements Unbinder {
  private CategoryFragmentV2 target;

  /**
   * Kept so unbind can remove the click listener.
   */
  private View backButton;

  public CategoryFragmentV2_ViewBinding(CategoryFragmentV2 target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.categoriesRecyclerView = Utils.findRequiredViewAsType(source, R.id.categoriesRecyclerView, "field 'categoriesRecyclerView'", RecyclerView.class);
    View view;
    // The message names the bound method so that the exception thrown for a missing view points at
    // it.
    view = Utils.findRequiredView(source, R.id.backButton, "method 'onBackClick'");
    backButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackClick();
      }
    });
  }

  @Override
  public void unbind() {
    CategoryFragmentV2 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so any later unbind fails the check above.
    this.target = null;

    target.recyclerView = null;
    target.title = null;
    target.categoriesRecyclerView = null;

    backButton.setOnClickListener(null);
    backButton = null;
  }
}
