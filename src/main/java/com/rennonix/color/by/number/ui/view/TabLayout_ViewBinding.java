/*
 * Connects a TabLayout to its inflated views: ButterKnife.bind on a TabLayout builds this object
 * by name. The object looks up each of the five tab IDs and attaches a debounced click handler
 * that passes the clicked TabView to onTabClicked. It then fills the target's tabs list in tab1 to
 * tab5 order. unbind removes the click handlers and may run only once.
 */
package com.rennonix.color.by.number.ui.view;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rennonix.color.by.number.R;

public class TabLayout_ViewBinding implements Unbinder {
  /**
   * A non-null value marks the bindings as live; unbind clears it.
   */
  private TabLayout target;

  /**
   * Kept only so that unbind can remove the click listener from each tab.
   */
  private View tab1View;
  private View tab2View;
  private View tab3View;
  private View tab4View;
  private View tab5View;

  @UiThread
  public TabLayout_ViewBinding(TabLayout target, View source) {
    this.target = target;

    View view;
    // Throws IllegalStateException naming the method if the ID is absent; the string only feeds
    // that message.
    view = Utils.findRequiredView(source, R.id.tab1, "method 'onTabClicked'");
    tab1View = view;
    // DebouncingOnClickListener ignores clicks on any debounced view until the re-enable it posts
    // after a click has run, so a double tap reaches onTabClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p1) {
        // castParam throws if the clicked view is not a TabView, which is the type onTabClicked
        // takes.
        target.onTabClicked(Utils.castParam(p1, "doClick", 0, "onTabClicked", 0, TabView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.tab2, "method 'onTabClicked'");
    tab2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p1) {
        target.onTabClicked(Utils.castParam(p1, "doClick", 0, "onTabClicked", 0, TabView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.tab3, "method 'onTabClicked'");
    tab3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p1) {
        target.onTabClicked(Utils.castParam(p1, "doClick", 0, "onTabClicked", 0, TabView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.tab4, "method 'onTabClicked'");
    tab4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p1) {
        target.onTabClicked(Utils.castParam(p1, "doClick", 0, "onTabClicked", 0, TabView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.tab5, "method 'onTabClicked'");
    tab5View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p1) {
        target.onTabClicked(Utils.castParam(p1, "doClick", 0, "onTabClicked", 0, TabView.class));
      }
    });
    // The order of this list sets the tab indices that TabLayout uses; the same five views found
    // above are checked here to be TabView.
    target.tabs = Utils.listFilteringNull(Utils.findRequiredViewAsType(source, R.id.tab1, "field 'tabs'", TabView.class), Utils.findRequiredViewAsType(source, R.id.tab2, "field 'tabs'", TabView.class), Utils.findRequiredViewAsType(source, R.id.tab3, "field 'tabs'", TabView.class), Utils.findRequiredViewAsType(source, R.id.tab4, "field 'tabs'", TabView.class), Utils.findRequiredViewAsType(source, R.id.tab5, "field 'tabs'", TabView.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    tab1View.setOnClickListener(null);
    tab1View = null;
    tab2View.setOnClickListener(null);
    tab2View = null;
    tab3View.setOnClickListener(null);
    tab3View = null;
    tab4View.setOnClickListener(null);
    tab4View = null;
    tab5View.setOnClickListener(null);
    tab5View = null;
  }
}
